/*
 * Maps three 3D axis orders to the matching engine Object3DAxisOrder values. getEngineConstant is
 * marked for code generation and returns the constant's name as text.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.engine.presentation.Object3DAxisOrder;
import com.xj.anylogic.diagram.EngineConstantProvider;
import com.xj.anylogic.util.CodeGenMethod;

public enum AxisOrderEnum implements EngineConstantProvider {
	/**
	 * The string in each entry spells the same identifier as its Object3DAxisOrder constant, so
	 * the two must be kept in step when entries are added.
	 */
	YZX_AXIS_ORDER("OBJECT_3D_YZX_AXIS_ORDER", Object3DAxisOrder.OBJECT_3D_YZX_AXIS_ORDER),
	XYZ_AXIS_ORDER("OBJECT_3D_XYZ_AXIS_ORDER", Object3DAxisOrder.OBJECT_3D_XYZ_AXIS_ORDER),
	ZXY_AXIS_ORDER("OBJECT_3D_ZXY_AXIS_ORDER", Object3DAxisOrder.OBJECT_3D_ZXY_AXIS_ORDER);

	private String engineConstant;
	private Object3DAxisOrder engineValue;

	AxisOrderEnum(String engineConstant, Object3DAxisOrder engineValue) {
		this.engineConstant = engineConstant;
		this.engineValue = engineValue;
	}

	@Override
	@CodeGenMethod
	public String getEngineConstant() {
		return engineConstant;
	}

	public Object3DAxisOrder getEngineValue() {
		return engineValue;
	}
}
