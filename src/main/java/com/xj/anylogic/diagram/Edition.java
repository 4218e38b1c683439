/*
 * Keeps one static edition code that can be set only once, and maps exact edition names to the
 * four codes.
 */
package com.xj.anylogic.diagram;

public final class Edition {
	public static final int ADVANCED = 1, PROFESSIONAL = 2, DEVELOPER = 3, UNIVERSITY = 4;

	/**
	 * Integer.MIN_VALUE means unset; getEdition returns it until setEdition succeeds.
	 */
	private static int edition = Integer.MIN_VALUE;

	public static final int getEdition() {
		return edition;
	}

	public static final void setEdition(int edition) {
		// Any second call throws, even with the same value.
		if (Edition.edition == Integer.MIN_VALUE) {
			Edition.edition = edition;
		} else {
			throw new IllegalAccessError("Edition is already set up");
		}
	}

	public static final int parseEdition(String str) {
		if (str == null) {
			throw new IllegalArgumentException();
		}
		if (str.equals("Advanced")) {
			return ADVANCED;
		} else if (str.equals("Professional")) {
			return PROFESSIONAL;
		} else if (str.equals("Developer")) {
			return DEVELOPER;
		} else if (str.equals("University")) {
			return UNIVERSITY;
		}
		// Matching is case-sensitive, and any other name gives -1.
		return -1;
	}
}
