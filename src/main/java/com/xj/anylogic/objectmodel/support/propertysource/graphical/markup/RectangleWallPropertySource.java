/*
 * Binds rectangle walls to the wall property source, inheriting its "Line Color" material handling
 * and the parent chain's defaults.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleWall;

public class RectangleWallPropertySource extends AbstractWallPropertySource<RectangleWall> {

	public RectangleWallPropertySource(RectangleWall object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
	}
}
