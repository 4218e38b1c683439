// A small stand-in for the simulation engine's array utilities, written from this project's calls
// (ModelUtilities casts the result back to String[]).
package com.xj.anylogic.engine;

import java.util.Arrays;

public final class UtilitiesArray {

	/** a followed by b, in an array of a's runtime type. */
	public static Object[] concatenateArrays(Object[] a, Object[] b) {
		Object[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
