/*
 * Holds the default names given to new model elements as public static String fields. When the
 * class loads, the static block has NLS.initializeMessages read the properties bundle named by
 * BUNDLE_NAME and assign each field the value of the key equal to its name. The current locale's
 * variant of the bundle takes precedence over the base file. A field whose key is absent gets an
 * NLS missing-message text instead of null. The private constructor leaves only static use.
 */
package com.xj.anylogic.diagram;

import org.eclipse.osgi.util.NLS;

/**
 * Default names of new model elements (valid Java identifiers). The texts are in
 * elementnames.properties.
 */
public class ElementNames extends NLS {
	/**
	 * Base name of the bundle, resolved through the class's loader: the package path plus
	 * elementnames, with locale-suffixed files tried first.
	 */
	private static final String BUNDLE_NAME = "com.xj.anylogic.diagram.elementnames"; //$NON-NLS-1$

	/**
	 * Upper-case fields are ordinary keys like the rest: NLS matches by exact field name, so
	 * renaming any field requires renaming its key in every bundle file.
	 */
	public static String ATTRACTOR;
	public static String ENTITY_FAKE_AGENT;
	public static String FAKE_AGENT;
	public static String GROUND;
	public static String PED_FAKE_AGENT;
	public static String RAIL_CAR_FAKE_AGENT;
	public static String RESOURCE_UNIT_FAKE_AGENT;
	public static String TRAIN_FAKE_AGENT;
	/**
	 * Fields must stay public static and non-final, because NLS assigns them by reflection and
	 * skips fields with other modifiers.
	 */
	public static String actionChartName;
	public static String activeObjectClassName;
	public static String agentLinkName;
	public static String arcName;
	public static String areaName;
	public static String attractorName;
	public static String auxName;
	public static String branchName;
	public static String breakName;
	public static String buttonName;
	public static String cadDrawingName;
	public static String camera3DName;
	public static String causalLoopName;
	public static String chartName;
	public static String checkBoxName;
	public static String codeName;
	public static String collectionLinkName;
	public static String collectionVariableName;
	public static String comboBoxName;
	public static String connectorName;
	public static String curveName;
	public static String customDistributionName;
	public static String dataSetName;
	public static String databaseCode;
	public static String decisionName;
	public static String densityMapName;
	public static String doWhileLoopName;
	public static String dynamicEventName;
	public static String editBoxName;
	public static String entryPointName;
	public static String eventName;
	public static String excelFileName;
	public static String fileChooserName;
	public static String finalStateName;
	public static String flowAuxName;
	public static String flowName;
	public static String flowStatisticsName;
	public static String flowStockDependenceName;
	public static String forLoopName;
	public static String frameName;
	public static String functionName;
	public static String gisMapName;
	public static String groundName;
	public static String groupName;
	public static String histogramDataName;
	public static String historyStateName;
	public static String imageName;
	public static String initialStatePointerName;
	public static String insertName;
	public static String keyValueTableName;
	public static String light3DName;
	public static String lineName;
	public static String listBoxName;
	public static String localVariableName;
	public static String networkName;
	public static String object3DName;
	public static String ovalName;
	public static String parameterName;
	public static String pathName;
	public static String pixelName;
	public static String plainDependenceName;
	public static String plainVariableName;
	public static String plotName;
	public static String polylineName;
	public static String portName;
	public static String progressBarName;
	public static String queryName;
	public static String queueLineName;
	public static String radioButtonsName;
	public static String radioFirstValue;
	public static String radioSecondValue;
	public static String railStoplineName;
	public static String railTrackName;
	public static String railroadSwitchName;
	public static String railyardName;
	public static String rectangleName;
	public static String rectangleNodeName;
	public static String returnName;
	public static String roundRectangleName;
	public static String scaleName;
	public static String scheduleName;
	public static String serviceLineName;
	public static String serviceName;
	public static String servicePointName;
	public static String sliderName;
	public static String slopeName;
	public static String stateName;
	public static String statisticsName;
	public static String stockName;
	public static String storageName;
	public static String tableFunctionName;
	public static String targetLineName;
	public static String textFileName;
	public static String textName;
	public static String transitionName;
	public static String updateName;
	public static String viewAreaName;
	public static String wallName;
	public static String whileLoopName;
	public static String window3DName;

	static {
		// Runs once, when the class is first initialized, so every field already holds its bundle
		// text when any caller reads it.
		NLS.initializeMessages(BUNDLE_NAME, ElementNames.class);
	}

	/**
	 * No instances: the class only carries the static fields.
	 */
	private ElementNames() {
	}
}
