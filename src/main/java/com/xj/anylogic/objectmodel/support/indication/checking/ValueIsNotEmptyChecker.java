package com.xj.anylogic.objectmodel.support.indication.checking;

/**
 * Checks whether value is not null and not equal to empty string
 *
 */
public class ValueIsNotEmptyChecker implements ValueChecker
{
	public boolean isValid(Object value)
	{
		// Only null and "" fail. Whitespace strings and non-String objects pass.
		return value != null && !"".equals(value);
	}
}
