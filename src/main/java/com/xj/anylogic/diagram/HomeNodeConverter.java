/*
 * Fills homeNodes from homeNode. When the context's homeShapeType is missing, blank or exactly
 * HOME_NODE, the value is wrapped in braces, so "n1" becomes "{ n1 }"; any other shape type gives
 * null.
 */
package com.xj.anylogic.diagram;

class HomeNodeConverter implements ValueConverter {
	final EnterpriseLibrary library;
	
	HomeNodeConverter(EnterpriseLibrary library) {
		this.library = library;
	}

	public String resolve(String value, StringProcessor context) {
		
		final String homeNodeShapeType = context.process("homeShapeType");
		
		if (homeNodeShapeType == null || homeNodeShapeType.trim().length() == 0 || 
				"com.xj.anylogic.libraries.enterprise.NetworkResourcePool.HOME_NODE".equals( homeNodeShapeType)
		) {
			return new StringBuilder("{ ").append(value).append(" }").toString();
		} else return null;
	}
		
}
