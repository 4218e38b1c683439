/*
 * Lets a view receive a JFace selection to apply, through one setter.
 */
package com.xj.anylogic;

import org.eclipse.jface.viewers.ISelection;

public interface ISelectableView {
	void setSelection(ISelection selection);
}
