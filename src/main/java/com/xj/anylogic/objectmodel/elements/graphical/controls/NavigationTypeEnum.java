/*
 * Navigation modes for a 3D window; each constant stores the engine constant name passed to its
 * constructor, and getEngineConstant returns that text unchanged.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.diagram.EngineConstantProvider;

public enum NavigationTypeEnum implements EngineConstantProvider {
	full("WINDOW_3D_NAVIGATION_FULL"),
	limitedToZAboveZero("WINDOW_3D_NAVIGATION_LIMITED_TO_Z_ABOVE_ZERO"),
	rotationOnly("WINDOW_3D_NAVIGATION_ROTATION_ONLY"),
	none("WINDOW_3D_NAVIGATION_NONE");;

	private final String engineConstant;

	NavigationTypeEnum(String engineConstant) {
		this.engineConstant = engineConstant;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}
}
