/*
 * Keeps static state shared across callers: the viewer that is currently active, read and written
 * under the class lock, and a boolean flag that is cleared when it is read.
 */
package com.xj.anylogic;

import java.util.concurrent.atomic.AtomicBoolean;


public class ActiveViewerContainer {
	
	private static IFocusLostable activeSourceViewer = null;
	
	public static synchronized IFocusLostable getActiveSourceViewer() {
		return activeSourceViewer;
	}
	
	public static synchronized void setActiveSourceViewer(IFocusLostable sourceViewer) {
		activeSourceViewer = sourceViewer;
	}
	
	public final static String OFFSET_VALUE = "offsetValue";
	
	
	private static AtomicBoolean keepOffsetFlag = new AtomicBoolean(false);
	public static boolean getKeepOffsetFlag() {
		// Reading resets the flag to false atomically, so one true set is seen by one caller only.
		return keepOffsetFlag.getAndSet(false);
	}
	public static void setKeepOffsetFlag(boolean keepOffsetNew) {
		keepOffsetFlag.set(keepOffsetNew);
	}

}
