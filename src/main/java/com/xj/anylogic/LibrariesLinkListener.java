/*
 * Callback that LibrariesLinkMediator calls on each registered listener to refresh properties.
 */
package com.xj.anylogic;

public interface LibrariesLinkListener {

	void updateProperties();
	
}
