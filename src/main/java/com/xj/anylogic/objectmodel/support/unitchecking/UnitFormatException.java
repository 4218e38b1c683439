package com.xj.anylogic.objectmodel.support.unitchecking;

/**
 * Thrown for a unit text that is not a product and quotient of base units.
 */
public class UnitFormatException extends IllegalArgumentException {

	public UnitFormatException(String message) {
		super(message);
	}

}
