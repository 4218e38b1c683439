/*
 * Process-wide singleton that asks every registered listener to commit its changes to the model.
 * Registering a listener twice has no effect. A broadcast copies the list under the lock and calls
 * the listeners outside it, so a listener may add or remove listeners while it is being called.
 */
package com.xj.anylogic;

import java.util.ArrayList;
import java.util.List;

public class ChangesMediator {

	private final List<ChangesMediatorListener> listeners = new ArrayList<ChangesMediatorListener>();
	
	public synchronized void addListener(ChangesMediatorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(ChangesMediatorListener listener) {
        listeners.remove(listener);
    }

    
    public void requestModelChangesCommit() {
        for (ChangesMediatorListener listener : snapshotListeners()) {
    		listener.commitChangesToModel();
    	}
    }
    
    private synchronized ChangesMediatorListener[] snapshotListeners() {
    	return listeners.toArray(new ChangesMediatorListener[listeners.size()]);
    }

    
    /**
     * Marked volatile so the double-checked locking in get publishes a fully constructed mediator.
     */
    private static volatile ChangesMediator instance = null;

    public static ChangesMediator get() {
    	if (instance == null) {
    		synchronized (ChangesMediator.class) {
    			if (instance == null) {
    				instance = new ChangesMediator();
    			}
			}
    	}
    	return instance;
    }
	    
    
    private ChangesMediator() {}
    
}
