package com.xj.anylogic.diagram;

public class LookupConverter implements ValueConverter {
	private String[][] replacements;

	/**
	 * 
	 * @param replacements Array of the {@code String[]} where index 0 is a string to find, index 1 is a replacement.
	 */
	public LookupConverter(String[][] replacements){
		// A null array is treated as having no replacements.
		if(replacements == null){
			replacements = new String[0][];
		}
		this.replacements = replacements;
	}

	/**
	 * Inherited from the {@link ValueConverter}.
	 * 
	 * @param value Value to resolve
	 * @param element Element that contains reference  
	 * @return Resolved value
	 */
	@Override
	public String resolve(String value, StringProcessor element) {
		if(value != null){
			// Pairs are applied in array order, each on the previous result. With {"a","b"} then
			// {"b","c"}, "a" becomes "c". Each pair needs two non-null entries.
			for (String[] pair : replacements) {
				value = value.replace(pair[0], pair[1]);
			}
		}
		return value;
	}

	// uses as a {@code ValueConverter} instance
	// with {@code instance.resolve(value, element)} method.
}
