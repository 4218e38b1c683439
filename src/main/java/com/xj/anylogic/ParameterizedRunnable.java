package com.xj.anylogic;

/**
 * Like Runnable, but the action receives one argument of type T.
 */
public interface ParameterizedRunnable<T> {
	
	void run(T argument);
	
}
