package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * Simple condition that always returns true
 *
 */
public class TrueCondition implements Condition
{
	/**
	 * Ignores the value, including null.
	 */
	public boolean isTrue(Object value)
	{
		return true;
	}
}
