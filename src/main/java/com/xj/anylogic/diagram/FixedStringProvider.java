/*
 * Resolves every name to the string fixed at construction, ignoring both arguments.
 */
package com.xj.anylogic.diagram;

public class FixedStringProvider implements ValueConverter {

	private final String value;
	
	public FixedStringProvider(String value) {
		this.value = value;
	}
	
	@Override
	public String resolve(String name, StringProcessor context) {
		return value;
	}

}
