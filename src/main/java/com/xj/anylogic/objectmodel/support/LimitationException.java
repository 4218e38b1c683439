/*
 * Checked exception carrying the message to show when a library limit is exceeded.
 */
package com.xj.anylogic.objectmodel.support;

public class LimitationException extends Exception {
	public LimitationException(String message) { 
		super(message); 
	}                   
}
