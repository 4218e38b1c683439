/*
 * Holds the help texts as public static String fields that NLS.initializeMessages fills once, at
 * class loading, from the helpstrings bundle. Each field reads the key of the same name, and a
 * missing key yields the NLS missing-message text.
 */
package com.xj.anylogic.diagram;

import org.eclipse.osgi.util.NLS;

/**
 * Help texts of the example model wizard pages. The texts are in helpstrings.properties.
 */
public class HelpStrings extends NLS {
	private static final String BUNDLE_NAME = "com.xj.anylogic.diagram.helpstrings"; //$NON-NLS-1$

	public static String animation3dDescription;
	public static String animation3dTitle;
	public static String animationDescription;
	public static String animationTitle;
	public static String arraysSummary;
	public static String arraysTitle;
	public static String auxiliaryVariableSummary;
	public static String auxiliaryVariableTitle;
	public static String chartDescription;
	public static String chartSummary;
	public static String chartTitle;
	public static String feedbackAndParametersSummary;
	public static String feedbackAndParametersTitle;
	public static String generalDescription;
	public static String header;
	public static String parameterVariationExperimentSummary;
	public static String parameterVariationExperimentTitle;
	public static String resourcesDescription;
	public static String resourcesTitle;
	public static String serviceAndQueueDescription;
	public static String serviceAndQueueTitle;
	public static String summaryText;
	public static String timeInSystemHistogramDescription;
	public static String timeInSystemHistogramTitle;
	public static String waitingAreaDescription;
	public static String waitingAreaTitle;

	static {
		// Sets the fields before first use; they must remain public static and non-final for NLS
		// to assign them.
		NLS.initializeMessages(BUNDLE_NAME, HelpStrings.class);
	}

	private HelpStrings() {
	}
}
