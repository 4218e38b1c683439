package com.xj.anylogic.diagram;

import org.eclipse.osgi.util.NLS;

/**
 * Error messages shown in dialogs. The texts are in uierrors.properties.
 */
public class UiErrors extends NLS {
	private static final String BUNDLE_NAME = "com.xj.anylogic.diagram.uierrors"; //$NON-NLS-1$

	public static String CONVERSION_ERROR;

	static {
		NLS.initializeMessages(BUNDLE_NAME, UiErrors.class);
	}

	private UiErrors() {
	}
}
