/*
 * Callbacks told when a model run starts and when it stops.
 */
package com.xj.anylogic.diagram;

public interface LaunchListener {

	void start();
	
	void stop();
	
}
