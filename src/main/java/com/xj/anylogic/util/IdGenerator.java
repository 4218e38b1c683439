package com.xj.anylogic.util;

/**
 * A trivial ID generator class based on the system time.
 */
public class IdGenerator {
	
	private static long lastId = 0;

	
	/**
	 * Returns a new ID, based on the system time in milliseconds.
	 * Each returned ID is greater than the previously returned one.
	 * This method is not synchronized.
	 */
	public static long getId() {
		// Within one millisecond ids continue as lastId + 1, so they can run ahead of the clock.
		long candidate = Math.max(System.currentTimeMillis(), lastId + 1);
		lastId = candidate;
		return candidate;
	}
}
