/*
 * Callback that ChangesMediator calls on each registered listener for a commit request.
 */
package com.xj.anylogic;

public interface ChangesMediatorListener {

	void commitChangesToModel();
	
}
