/*
 * Name helpers: one removes trailing digits, the other picks the first free name by appending a
 * counter to that stem.
 */
package com.xj.anylogic.diagram;

import java.util.Collection;

public class NameUtils {
	
	public static String stripTrailingDigits(String name) {
		String result;
		int length = 0;
		try {
			StringBuilder builder = new StringBuilder(name);
			// Counts digits from the end. "node12" gives "node", and a name made only of digits
			// gives an empty string.
			while (builder.length() > length && Character.isDigit(builder.charAt(builder.length() - 1 - length))) {
				length++;
			}
			result = builder.substring(0, builder.length() - length);
		}
		catch (NumberFormatException e) {
			result = name;
		}
		return result;
	}
	
	/**
	 * The base name is tried first, then numbered variants. For "node3" with "node" and "node1"
	 * taken, the result is "node2".
	 */
	public static String makeUnique(String name, Collection<String> collection) {
		String nameWithoutDigits = stripTrailingDigits(name);
		String testName = nameWithoutDigits;
		int suffix = 0;

		while (collection.contains(testName)) {
			suffix++;
			testName = nameWithoutDigits + suffix;
		}

		return testName;
	}
	
}
