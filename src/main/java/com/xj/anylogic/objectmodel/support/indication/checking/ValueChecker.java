package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * Checks value. Returns true is value is correct
 *
 */
public interface ValueChecker
{
	/**
	 * Returns true when the value is acceptable. Implementations decide how null is handled.
	 */
	boolean isValid(Object value);
}
