package com.xj.anylogic.diagram;

/**
 * All flags are non-final, so their values can change at run time.
 */
public class DisplayFlags {

	public static boolean enabled = true;
	public static boolean disabled = false;

	/**
	 * Default of the "ProblemViewAutoOpen" preference: the problem view is brought to front when a
	 * launch starts nothing.
	 */
	public static boolean problemViewAutoOpen = true;

}
