/*
 * Produces the resources value only when the trimmed release mode is ALL_OF_POOL: a context
 * resourcePool of "p" becomes "{ p }". A null mode, any other mode or a null pool gives null.
 */
package com.xj.anylogic.diagram;

class ReleaseResourcesConverter implements ValueConverter {
	final EnterpriseLibrary library;
	
	ReleaseResourcesConverter(EnterpriseLibrary library) {
		this.library = library;
	}

	public String resolve(String value, StringProcessor context) {
		if (value == null || !value.trim().equals("com.xj.anylogic.libraries.enterprise.Release.ALL_OF_POOL")) return null;

		String poolExpr = context.process("resourcePool");
		if (poolExpr == null) return null;
		
		return new StringBuilder("{ ").append(poolExpr).append(" }").toString();
	}
	
}
