/*
 * Static helpers that read Java system properties to classify the host platform and runtime mode,
 * and that open files and workbench views. detectPlatform reads the property again on every call,
 * and isSupportedPlatform and openFile each call it afresh rather than caching a result. Failures
 * in detection, process launching and view opening are logged through ErrorHandlingUtils instead
 * of being thrown to the caller.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.io.IOException;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

public final class SystemEnvironment {
	public static final boolean DEBUG_MODE = false;

	/**
	 * Platform and mode codes are arbitrary distinct ints that are only compared for equality.
	 */
	public static final int PLATFORM_WINDOWS = 123;
	public static final int PLATFORM_MAC = 456;
	public static final int PLATFORM_LINUX = 789;
	public static final int PLATFORM_UNKNOWN = -111;
	public static final int MODE_RESTRICTED = 1011;
	public static final int MODE_NORMAL = 1213;

	/**
	 * Throws so that even reflective instantiation fails.
	 */
	private SystemEnvironment() {
		throw new UnsupportedOperationException();
	}

	public final static int detectPlatform() {
		try {
			// If the property is unset, getProperty returns null and contains throws
			// NullPointerException, which the catch logs before PLATFORM_UNKNOWN is returned.
			String javaPlatf = System.getProperty(new EncodedString(new long[] { -2091315344359920119L, 7924420889042335600L }).toString());
			// Tests run in the order Windows, Linux, Mac, and the first substring found decides,
			// so a value that matches several tests takes the earliest.
			if (javaPlatf.contains(new EncodedString(new long[] { -7076653414320394590L, 5250671698404373240L }).toString()))
				return PLATFORM_WINDOWS;
			if (javaPlatf.contains(new EncodedString(new long[] { -2043487504089958840L, -8132535283692790828L }).toString())
					|| javaPlatf.contains(new EncodedString(new long[] { 428383538571456958L, 8260794186702209649L }).toString())
					|| javaPlatf.contains(new EncodedString(new long[] { -1674765457840308501L, 664033098911668695L }).toString())
					|| javaPlatf.contains(new EncodedString(new long[] { -7560694167620199475L, -1640214100157306867L }).toString())
					|| javaPlatf.contains(new EncodedString(new long[] { -8825468730512780340L, -5536875840729616356L }).toString())
					|| javaPlatf.contains(new EncodedString(new long[] { 1491403993636011989L, -4711841867733694471L }).toString()))
				return PLATFORM_LINUX;
			if (javaPlatf.contains(new EncodedString(new long[] { 3386722917055937107L, 4779782652950364716L }).toString())
					|| javaPlatf.contains(new EncodedString(new long[] { -4113361955288678918L, -3813665013036259613L }).toString())
					|| javaPlatf.contains(new EncodedString(new long[] { -8224371552257410839L, 951827047976881615L }).toString()))
				return PLATFORM_MAC;
		} catch (Exception e) {
			// Any exception in the try, including one raised while building the strings, ends
			// detection as unknown.
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return PLATFORM_UNKNOWN;
	}

	public static int detectRuntimeMode() {
		// Restricted only when neither property contains its substring; either one matching is
		// enough for MODE_NORMAL.
		if (!propertyContains(new EncodedString(new long[] { -9032719300493217886L, 7481123764813268602L }).toString(),
				new EncodedString(new long[] { 6409097901824418968L, -8543242605289980289L }).toString())
				&& !propertyContains(new EncodedString(new long[] { 2223018952497378645L, 5869541161101308026L,
						1562730703754679567L, -7438479241287547672L }).toString(),
						new EncodedString(new long[] { 2191446898156285328L, -1653107275210399550L }).toString()))
			return MODE_RESTRICTED;
		return MODE_NORMAL;
	}

	private static boolean propertyContains(String propertyId, String stringInProperty) {
		// An unset property counts as not containing the substring, so no exception is thrown.
		String stringInfoProperty = System.getProperty(propertyId);
		if (stringInfoProperty == null || !stringInfoProperty.contains(stringInProperty))
			return false;
		return true;
	}

	public static boolean isSupportedPlatform() {
		int platform = SystemEnvironment.detectPlatform();
		// Linux and unknown platforms both count as unsupported.
		if (platform == SystemEnvironment.PLATFORM_WINDOWS || platform == SystemEnvironment.PLATFORM_MAC)
			return true;
		return false;
	}

	public static void openFile(String filePath) {
		// Linux and unknown platforms match no case, so nothing is opened there. The argument
		// array keeps a path with spaces as a single argument, launch failures are only logged,
		// and the started process is not waited on.
		switch (SystemEnvironment.detectPlatform()) {
		case PLATFORM_WINDOWS:
			try {
				Runtime.getRuntime().exec(new String[] { "explorer.exe", filePath });
			} catch (IOException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
			break;
		case PLATFORM_MAC:
			try {
				Runtime.getRuntime().exec(new String[] { "open", filePath });
			} catch (IOException e) {
				ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			}
			break;
		}
	}

	public static void showView(String viewID) {
		try {
			// getActiveWorkbenchWindow can return null, for example off the UI thread; the
			// resulting NullPointerException is caught and logged below.
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			if (page != null) {
				IViewPart part = page.findView(viewID);
				// A view that is already open is left as it is; only a missing view is shown.
				if (part == null) {
					page.showView(viewID, null, IWorkbenchPage.VIEW_VISIBLE);
				}
			}
		} catch (Exception e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
	}
}
