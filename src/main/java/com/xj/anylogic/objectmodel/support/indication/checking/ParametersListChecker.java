/*
 * Accepts a record list only when every record has a non-empty name.
 */
package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.IFieldList;
import com.xj.anylogic.objectmodel.support.propertysource.utils.IRecordList;

import java.util.Collection;

/**
 * Checks whether Names of parameters in the list are defined.
 *
 */
public class ParametersListChecker implements ValueChecker
{
	private static final int NAME_FIELD_INDEX = 1;
	public boolean isValid(Object value)
	{
		// Anything that is not an IRecordList, null included, fails.
		if (!(value instanceof IRecordList))
		{
			return false;
		}
		Collection<IFieldList> records = ((IRecordList)value).getRecords();
		// A null record collection passes, and so does an empty one.
		if (records == null)
		{
			return true;
		}
		for (IFieldList record : records)
		{
			Object name = record.getFieldValue(NAME_FIELD_INDEX);

			// Only null or the exact empty string fails; a name made of spaces passes.
			if (name == null || name.equals(""))
			{
				return false;
			}
		}

		return true;
	}
}
