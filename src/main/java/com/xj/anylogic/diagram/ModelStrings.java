/*
 * Holds the texts of the new model wizard and its example models as public static String fields.
 * NLS.initializeMessages, run once from the static block when the class loads, reads the
 * modelstrings bundle and sets each field from the key with its exact name. It prefers the current
 * locale's variant of the file. A key the bundle lacks leaves an NLS missing-message text. The
 * private constructor allows only static use.
 */
package com.xj.anylogic.diagram;

import org.eclipse.osgi.util.NLS;

/**
 * Texts of the new model wizard and of the example models it builds. The texts are in
 * modelstrings.properties.
 */
public class ModelStrings extends NLS {
	private static final String BUNDLE_NAME = "com.xj.anylogic.diagram.modelstrings"; //$NON-NLS-1$

	/**
	 * Upper-case fields are keys like the lower-case ones below; their case has no effect on the
	 * lookup.
	 */
	public static String ANIMATION_3D;
	public static String ANIMATION_3D_ITEM;
	public static String ANIMATION_PERSON;
	public static String ANIMATION_RECTANGLE;
	public static String CONTINUOUS_3D_SPACE;
	public static String CONTINUOUS_LOCATION_ARRANGED;
	public static String CONTINUOUS_LOCATION_RANDOM;
	public static String CONTINUOUS_LOCATION_RING;
	public static String CONTINUOUS_SPACE;
	public static String DISCRETE_LOCATION_ARRANGED;
	public static String DISCRETE_LOCATION_RANDOM;
	public static String DISCRETE_SPACE;
	public static String FLYING_CAMERA;
	public static String HEADER;
	public static String MOVEMENT;
	public static String NETWORK_DISTANCE_BASED;
	public static String NETWORK_RANDOM;
	public static String NETWORK_RING_LATTICE;
	public static String NETWORK_SCALE_FREE;
	public static String NETWORK_SMALL_WORLD;
	public static String NO_FEATURES;
	public static String NO_NETWORK;
	public static String NO_SPACE;
	public static String PAGE_2_DESCRIPTION;
	public static String RESOURCES;
	public static String RESOURCES_ITEM;
	public static String RESOURCE_UTILIZATION_STATISTICS;
	public static String RESOURCE_UTILIZATION_STATISTICS_ITEM;
	public static String SHOW_LINKS;
	public static String SIMPLE_BEHAVIOR;
	public static String STATS_CHARTS;
	public static String TIME_IN_SYSTEM_HISTOGRAM;
	public static String TIME_IN_SYSTEM_HISTOGRAM_ITEM;
	/**
	 * Each paragraph and title is a separate key, read on its own.
	 */
	public static String agentBasedFirstParagraph;
	public static String agentBasedSecondParagraph;
	public static String agentBasedTitle;
	public static String agentModelTitle;
	public static String discreteEventFirstParagraph;
	public static String discreteEventNetworkBasedFirstParagraph;
	public static String discreteEventNetworkBasedSecondParagraph;
	public static String discreteEventNetworkBasedTitle;
	public static String discreteEventSecondParagraph;
	public static String discreteEventTitle;
	public static String networkModelTitle;
	public static String parameterVariationNote;
	public static String pedestrianDynamicsFirstParagraph;
	public static String pedestrianDynamicsSecondParagraph;
	public static String pedestrianDynamicsTitle;
	public static String pedestrianModelTitle;
	public static String processModelTitle;
	public static String shapePerson;
	public static String shapeRectangle;
	public static String stockFlowModelTitle;
	public static String systemDynamicsFirstParagraph;
	public static String systemDynamicsSecondParagraph;
	public static String systemDynamicsTitle;

	static {
		// Assigns every field before first use; fields must stay public static and non-final for
		// NLS to set them.
		NLS.initializeMessages(BUNDLE_NAME, ModelStrings.class);
	}

	private ModelStrings() {
	}
}
