/*
 * Reports errors for Eclipse plugins: each call builds an IStatus, prints its message to the
 * console and writes it to the plugin's log, and the dialog variants then show an error box on the
 * UI thread. Every log overload ends in log(Plugin, IStatus), and failures while logging are
 * caught rather than thrown.
 */
package com.xj.anylogic.util;

import com.xj.anylogic.AnyLogicCorePlugin;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ErrorHandlingUtils {

  /**
   * Logs first so the error is recorded even if no dialog can be shown. syncExec blocks the caller
   * until the box is closed, and failures inside the runnable are only printed.
   */
  public static void showErrorDialog(final Plugin plugin, final String message, final Throwable exception) {
    log(plugin, message, exception);
    try {
      Display.getDefault().syncExec(new Runnable() {
        public void run() {
          try {
            MessageDialog.openError(null, "AnyLogic", message + "\n" + exception.getMessage());
          } catch (Exception e) {
            System.err.println("Error during opening error message dialog");
          }
        }
      });
    } catch (Throwable e) {
      // Reached when syncExec itself throws, for example once the display is disposed.
      log(plugin, "Unable to show error dialog", e);
    }
  }

  public static void showErrorDialog(final Plugin plugin, final String message) {
    // Logs at ERROR severity with no exception attached; here dialog failures reach the outer
    // catch.
    log(plugin, IStatus.ERROR, message);
    try {
      Display.getDefault().syncExec(new Runnable() {
        public void run() {
          MessageDialog.openError(null, "AnyLogic", message);
        }
      });
    } catch (Throwable e) {
      log(plugin, "Unable to show error dialog", e);
    }
  }

  /**
   * Returns the full printed trace, causes included, as one string.
   */
  public static String extractStackTrace(Throwable exception) {
    if (exception == null) {
      throw new IllegalArgumentException("Exception must be not null");
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    exception.printStackTrace(pw);
    String stack = sw.toString();
    pw.close();
    return stack;
  }

  public static IStatus log(Plugin plugin, String message, Throwable exception) {
    try {
      // A null exception or plugin makes this block throw; that is caught, printed, and null is
      // returned.
      exception.printStackTrace();
      IStatus status = new Status(IStatus.ERROR, plugin.getBundle().getSymbolicName(), IStatus.ERROR, message, exception);
      log(plugin, status);
      return status;
    } catch (Throwable e) {
      e.printStackTrace();
      return null;
    }
  }

  public static void log(Plugin plugin, IStatus status) {
    try {
      // Only ERROR severity goes to stderr; every other severity goes to stdout.
      PrintStream out = (status.getSeverity() == IStatus.ERROR) ? System.err : System.out;
      out.println(status.getMessage());
      out.flush();

      plugin.getLog().log(status);
    } catch (Throwable e) {
      log(AnyLogicCorePlugin.getDefault(), e);
    }
  }

  public static IStatus log(Plugin plugin, int code, String message) {
    IStatus status = null;
    try {
      // status stays null if createStatus throws, and that null is returned.
      status = createStatus(plugin, code, message);
      log(plugin, status);
    } catch (Throwable e) {
      log(AnyLogicCorePlugin.getDefault(), e);
    }
    return status;
  }

  public static IStatus log(Plugin plugin, String message) {
    return log(plugin, IStatus.INFO, message);
  }

  public static IStatus createStatus(Plugin plugin, int code, String message) {
    // The code argument becomes the severity, and the status code is always IStatus.OK.
    return new Status(code, plugin.getBundle().getSymbolicName(), IStatus.OK, message, null);
  }

  public static IStatus log(Plugin plugin, Throwable t) {
    return log(plugin, "Exception", t);
  }

}
