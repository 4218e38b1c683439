/*
 * Holds the property sheet's category names as static strings. When the class first loads, NLS
 * fills them from a properties bundle, and each field gets the text whose key equals its name.
 */
package com.xj.anylogic.diagram;

import org.eclipse.osgi.util.NLS;

/**
 * Categories of the property sheet. The texts are in propertycategories.properties.
 */
public class PropertyCategories extends NLS {
	private static final String BUNDLE_NAME = "com.xj.anylogic.diagram.propertycategories"; //$NON-NLS-1$

	public static String ADVANCED;
	public static String AGENT;
	public static String ARRAY;
	public static String CATEGORY;
	public static String CODE;
	public static String DIMENSIONS;
	public static String DISPLAY;
	public static String EDITOR;
	public static String EXPERIMENT_BARS;
	public static String FONT;
	public static String GENERAL;
	public static String SCHEDULE;
	public static String SIZE;
	/**
	 * NLS matches each key to a field name exactly, case included, so showAtRuntime must keep its
	 * camel case.
	 */
	public static String showAtRuntime;

	static {
		NLS.initializeMessages(BUNDLE_NAME, PropertyCategories.class);
	}

	private PropertyCategories() {
	}
}
