/*
 * Listener whose commit callback does nothing; subclasses override only what they need.
 */
package com.xj.anylogic;

public class ChangesMediatorAdapter implements ChangesMediatorListener {

	public void commitChangesToModel() {}

}
