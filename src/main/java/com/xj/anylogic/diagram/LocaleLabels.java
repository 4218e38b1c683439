/*
 * Holds locale names and messages of code generation and checking as public static String fields.
 * NLS.initializeMessages fills them once at class loading from the localelabels bundle, and each
 * field reads the key of the same name.
 */
package com.xj.anylogic.diagram;

import org.eclipse.osgi.util.NLS;

/**
 * Names of the editor locales and messages of code generation and checking. The texts are in
 * localelabels.properties.
 */
public class LocaleLabels extends NLS {
	private static final String BUNDLE_NAME = "com.xj.anylogic.diagram.localelabels"; //$NON-NLS-1$

	/**
	 * Upper-case and lower-case fields are looked up the same way, by exact field name.
	 */
	public static String CANNOT_CONVERT_OBJECT;
	public static String GENERATE_ALL_TASK_NAME;
	public static String GENERATION_JOB_NAME;
	public static String GENERATION_TASK_NAME;
	public static String MISSING_LINK_FORMAT;
	public static String MISSING_VAR_IN_EXPRESSION_FORMAT;
	public static String STOCK_FLOW_ARRAY_MISMATCH_FORMAT;
	public static String STOCK_FLOW_DIMENSIONS_MISMATCH_FORMAT;
	public static String UNIT_INDEFINITE_WARNING;
	public static String WRONG_UNIT_FORMAT;
	public static String chinese;
	public static String english;
	public static String german;
	public static String italian;
	public static String libraryLimitationMessage;
	public static String portugueseBrazil;
	public static String russian;

	static {
		NLS.initializeMessages(BUNDLE_NAME, LocaleLabels.class);
	}

	private LocaleLabels() {
	}
}
