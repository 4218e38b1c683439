/*
 * Converter that looks up the trimmed input in a table built from two-element rows. It returns the
 * mapped value, or else the untrimmed input. With rows {{"a","x"}}, " a " becomes "x" but "b "
 * stays "b ". Later duplicate rows win.
 */
package com.xj.anylogic.diagram;

import java.util.HashMap;
import java.util.Map;

public class StringArrayConverter implements ValueConverter {
	
	Map<String, String> lookupTable;
	
	public StringArrayConverter(String[][] lookupTable) {
		this.lookupTable = new HashMap<String, String>();
		for (String[] pair : lookupTable) {
			this.lookupTable.put(pair[0], pair[1]);
		}
	}

	@Override
	public String resolve(String value, StringProcessor context) {
		if (value != null) {
			String tmp = value.trim();
			if (lookupTable.containsKey(tmp)) value =
					lookupTable.get(tmp);
		}
		return value;
	}
}
