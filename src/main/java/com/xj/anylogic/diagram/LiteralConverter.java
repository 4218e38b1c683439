/*
 * Converter that keeps a non-blank value as given and returns the default for null or
 * whitespace-only input. For example, "  " becomes the default.
 */
package com.xj.anylogic.diagram;

public class LiteralConverter implements ValueConverter {

	private final String defaultValue;

	public LiteralConverter(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public String resolve(String value, StringProcessor context) {
		if (value == null || value.trim().length() <= 0)
			return defaultValue;
		return value;
	}
}
