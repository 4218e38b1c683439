/*
 * Passes homePath through unchanged only when the context's homeShapeType equals HOME_PATH
 * exactly; otherwise, including when the shape type is missing, it returns null.
 */
package com.xj.anylogic.diagram;

class HomePathConverter implements ValueConverter {
	final EnterpriseLibrary library;
	
	HomePathConverter(EnterpriseLibrary library) {
		this.library = library;
	}
	
	public String resolve(String value, StringProcessor context) {
		String homeNodeShapeType = context.process("homeShapeType");
		
		if (!"com.xj.anylogic.libraries.enterprise.NetworkResourcePool.HOME_PATH".equals( homeNodeShapeType))
			return null;
		else return value;
	}		
}
