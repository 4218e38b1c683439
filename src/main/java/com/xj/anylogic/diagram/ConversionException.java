package com.xj.anylogic.diagram;

/**
 * Thrown when the library with the given package name cannot be found.
 */
public class ConversionException extends Exception {
	private String message;

	/**
	 * LibraryBase passes the missing package name here; getText returns it.
	 */
	public ConversionException(String message) {
		this.message = message;
	}

	public String getText() {
		return message;
	}
	
}
