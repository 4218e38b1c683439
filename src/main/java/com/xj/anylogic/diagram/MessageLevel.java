/*
 * Four message levels, declared in the order INTERNAL_ERROR, ERROR, WARNING, MINOR.
 */
package com.xj.anylogic.diagram;

public enum MessageLevel {
	
	INTERNAL_ERROR, 
	ERROR,
	WARNING,
	MINOR;

}
