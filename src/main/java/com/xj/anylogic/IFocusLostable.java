/*
 * Viewer contract stored by ActiveViewerContainer: force a loss of focus and report disposal.
 */
package com.xj.anylogic;

public interface IFocusLostable {

	void forceFocusLost();
	boolean isDisposed();

}
