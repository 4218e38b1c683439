/*
 * Two layout orientations, vertical and horizontal, with no further data.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

public enum OrientationEnum {
	VERTICAL, HORIZONTAL;
}
