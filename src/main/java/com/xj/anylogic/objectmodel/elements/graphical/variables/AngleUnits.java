/*
 * Two angle units, degrees and radians, as plain enum constants.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

public enum AngleUnits {

	degrees,
	radians;

}
