/*
 * Process-wide singleton that asks every registered listener to update its properties. Adding a
 * listener that is already present does nothing. The broadcast copies the list under the lock and
 * notifies the listeners outside it, so a listener can unregister itself while it is being called.
 */
package com.xj.anylogic;

import java.util.ArrayList;
import java.util.List;

public class LibrariesLinkMediator {

	private final List<LibrariesLinkListener> listeners = new ArrayList<LibrariesLinkListener>();
	
	public synchronized void addListener(LibrariesLinkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(LibrariesLinkListener listener) {
        listeners.remove(listener);
    }
    
    public void requestForPropertiesUpdate() {
        for (LibrariesLinkListener listener : snapshotListeners()) {
    		listener.updateProperties();
    	}
    }
    
    private synchronized LibrariesLinkListener[] snapshotListeners() {
    	return listeners.toArray(new LibrariesLinkListener[listeners.size()]);
    }
    
    
    /**
     * Marked volatile so the double-checked locking in get never hands out a partly constructed
     * mediator.
     */
    private static volatile LibrariesLinkMediator instance = null;
    public static LibrariesLinkMediator get() {
    	if (instance == null) {
    		synchronized (LibrariesLinkMediator.class) {
        		if (instance == null) {
        			instance = new LibrariesLinkMediator();
        		}
			}
    	}
    	return instance;
    }
    private LibrariesLinkMediator() {}
    
}
