/*
 * Converts a parameter value, optionally reading other parameters through the context. IDENTITY
 * returns its input unchanged.
 */
package com.xj.anylogic.diagram;

public interface ValueConverter {
	
	public static final ValueConverter IDENTITY = new ValueConverter() {


		@Override
		public String resolve(String value, StringProcessor context) {
			return value;
		}
	};

	String resolve(String value, StringProcessor ctx);

}
