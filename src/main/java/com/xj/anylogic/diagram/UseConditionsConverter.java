/*
 * Turns the useConditions flag into a type constant. Null, empty or "false" select probabilities,
 * exactly "true" selects conditions, and any other value is returned unchanged.
 */
package com.xj.anylogic.diagram;

class UseConditionsConverter implements ValueConverter {
	final EnterpriseLibrary library;

	UseConditionsConverter(EnterpriseLibrary library) {
		this.library = library;
	}
	
	public String resolve(String value, StringProcessor context) {
		if (value == null || "".equals(value)  || "false".equals(value))
			return "self.TYPE_PROBABILITIES";
		
		if ("true".equals(value))
			return "self.TYPE_CONDITIONS";
	
		return value;
	}
		
}
