package com.xj.anylogic.objectmodel.support.unitchecking;

/**
 * Thrown for an expression whose units cannot be checked: it does not parse, or it adds or
 * compares values of different units.
 */
public class UnitValidationException extends IllegalArgumentException {

	public UnitValidationException(String message) {
		super(message);
	}

}
