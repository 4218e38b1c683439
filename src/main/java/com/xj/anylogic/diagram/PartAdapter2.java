/*
 * Implements every IPartListener2 callback as an empty method, so a subclass can override only the
 * part events it needs, such as activation or closing, and ignore the rest.
 */
package com.xj.anylogic.diagram;

import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;

public class PartAdapter2 implements IPartListener2 {
    public void partVisible(IWorkbenchPartReference ref) {
    }

    public void partOpened(IWorkbenchPartReference ref) {
    }

    public void partInputChanged(IWorkbenchPartReference ref) {
    }

    public void partHidden(IWorkbenchPartReference ref) {
    }

    public void partDeactivated(IWorkbenchPartReference ref) {
    }

    public void partClosed(IWorkbenchPartReference ref) {
    }

    public void partBroughtToTop(IWorkbenchPartReference ref) {
    }

    public void partActivated(IWorkbenchPartReference ref) {
    }
}
