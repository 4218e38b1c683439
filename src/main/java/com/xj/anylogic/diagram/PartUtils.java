package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.util.ErrorHandlingUtils;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public final class PartUtils {
    private PartUtils() {
        //hide default constructor
    }

    /**
     * Find view by ID, showing it if it isn't open yet; returns null if there is
     * no active page or the view can't be opened
     */
    public static IViewPart findView(String id, int mode) {
        // With no active window or page, returns null without trying to open the view.
        IWorkbenchPage page = getActivePage();
        IViewPart part = null;
        if (page != null) {
            part = page.findView(id);
            if (part == null) {
                try {
                    // A null secondary ID targets the primary view instance. The mode is an
                    // IWorkbenchPage VIEW_* constant.
                    part = page.showView(id, null, mode);
                } catch (PartInitException e) {
                    // The failure is logged, not rethrown; the caller receives null.
                    ErrorHandlingUtils.log(AnyLogicCorePlugin
                            .getDefault(), "Cannot open view with id: " + id, e); //$NON-NLS-1$
                }
            }
        }
        return part;
    }

    public static IWorkbenchPage getActivePage() {
        IWorkbenchPage page = null;
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench != null) {
            IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
            if (workbenchWindow != null) {
                page = workbenchWindow.getActivePage();
            }
        }
        return page;
    }

    /**
     * Get current display, or the default one
     */
    public static Display getDisplay() {
        // getCurrent is null on threads other than the UI thread, so getDefault supplies the
        // shared display there.
        Display dsp = Display.getCurrent();
        if (dsp == null) {
            dsp = Display.getDefault();
        }
        return dsp;
    }
}
