/*
 * Converter that ignores the input's content. Any non-blank value becomes the fixed value, while
 * null or whitespace-only input gives null.
 */
package com.xj.anylogic.diagram;

public class ConstantConverter implements ValueConverter{
	
	private final String fixedValue;
	
	public ConstantConverter(String fixedValue) {
		this.fixedValue = fixedValue;
	}

	@Override
	public String resolve(String value, StringProcessor context) {
		return (value == null || value.trim().length() <= 0) ? null : fixedValue;
	}
}
