package com.xj.anylogic.diagram;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**<p>Generates unique names from the given prefix.</p>
 * <p>The suffix is empty while the prefix itself is not among the existing names,
 * otherwise it is one more than the largest number found after the prefix.
 * Numbers with more digits than <code>Long.MAX_VALUE</code> are ignored.</p>*/
public abstract class UniqueNameGenerator<T> {
	
	/** Candidate name prefix */
	private String prefix;
	/** Existing elements to check against */
	private Collection<T> existingNames;
	
	public UniqueNameGenerator(String prefix, Collection<T> existingNames) {
		this.prefix = prefix;
		this.existingNames = existingNames;
	}
	
	/**
	 * Builds unique name suffix
	 */
	public String getNextSuffix() {
		// find() searches anywhere in the name, so "xa12b" also counts as 12.
		Pattern p = Pattern.compile(Pattern.quote(prefix) + "(\\d+)", Pattern.DOTALL); // don't treat "a" and "A" as equal
		boolean noExactHits = true; // prefix without numbers is not among existing names
		long counter = 0; // highest found suffix
		
		// Code that changes the collection must lock the same object for this scan to be
		// consistent.
		synchronized (existingNames) {
			for (T name : existingNames) {
				final String s = toName(name);
				// Null names are ignored, both for the exact check and for the numbering.
				if (s == null) {
					continue;
				}
				if (s.equals(prefix)) {
					noExactHits = false;
				}
				if (s != null) {
					Matcher m = p.matcher(s);
					
					if (m.find() && m.groupCount() > 0) {
						final String groupMatch = m.group(1);
						// This is 19, the digit count of Long.MAX_VALUE.
						final int longestNumberLength = new Long(Long.MAX_VALUE).toString().length();
						if (groupMatch.length() > longestNumberLength) {
							// numbers longer than the longest long are skipped
							continue;
						}
						long suffix = Long.parseLong(groupMatch);
						if (suffix > counter) {
							counter = suffix;
						}
					}
				}
			}
		}
		
		final String suffix = (noExactHits) ? "" : String.valueOf(counter + 1);
		return suffix;
	}
	
	/**
	 * Builds unique name for element.
	 */
	public String getNextName() {
		return prefix + getNextSuffix();
	}
	
	/**
	 * Transforms collection element to string.
	 */
	public abstract String toName(T element);
}
