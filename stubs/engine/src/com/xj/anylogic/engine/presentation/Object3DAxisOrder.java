// A small stand-in for the simulation engine's 3D axis orders, written from this project's calls
// (graphical/shapes/AxisOrderEnum holds them).
package com.xj.anylogic.engine.presentation;

public enum Object3DAxisOrder {
	OBJECT_3D_YZX_AXIS_ORDER, OBJECT_3D_XYZ_AXIS_ORDER, OBJECT_3D_ZXY_AXIS_ORDER
}
