package com.xj.anylogic.diagram;

/**
 * Both flags are non-final, so their values can change at run time.
 */
public class DisplayFlags {

	public static boolean enabled = true;
	public static boolean disabled = false;

}
