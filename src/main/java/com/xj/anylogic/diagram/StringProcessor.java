package com.xj.anylogic.diagram;

public interface StringProcessor {
	/**
	 * Single-method transform from one string to another string.
	 */
	String process(String s);
}
