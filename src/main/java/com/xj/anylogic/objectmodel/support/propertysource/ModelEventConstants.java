/*
 * Defines public string constants whose texts name kinds of model changes: child addition, removal
 * and reordering, connection ends and point lists, indicators, resolved references, parameter
 * order, workspace settings load and save, markup networks and disposed resources. Only the
 * constants are declared here, so whatever matches on these texts must use the same constant on
 * both sides.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

public class ModelEventConstants {
	/**
	 * Each text is distinct, so a receiver that compares on the string can tell every kind of
	 * change apart; giving two constants the same text would merge them.
	 */
	public static final String CHILD_ADDED = "Child added";
	public static final String CHILD_REMOVED = "Child removed";
	public static final String MODEL_REVERTED = "Model reverted";
	public static final String CHILDREN_ORDER_CHANGED = "Children order changed";
	public static final String POINTLIST_CHANGED = "pointlist changed";
	public static final String CONNECTION_SOURCE_ADDED = "connection source added";
	public static final String CONNECTION_TARGET_ADDED = "connection target added";
	public static final String CONNECTION_SOURCE_REMOVED = "connection source removed";
	public static final String CONNECTION_TARGET_REMOVED = "connection target removed";
	public static final String SOURCE_POSITION_CHANGED = "source position changed";
	public static final String TARGET_POSITION_CHANGED = "target position changed";
	public static final String INCOMING_CONNECTIONS_CHANGED = "incoming connections changed";
	public static final String OUTGOING_CONNECTIONS_CHANGED = "outgoing connections changed";
	public static final String INDICATORS_CHANGED = "Indicators changed";
	public static final String CONNECTION_CHANGED = "Connection changed";
	public static final String INDICATOR_ADDED = "Indicator added";
	public static final String INDICATOR_REMOVED = "Indicator removed";
	public static final String LIBRARY_REFERENCE_RESOLVED = "Library Reference Resolved";
	/**
	 * The text leaves out the word Class, so a text built from the constant's name would not
	 * match; refer to the constant itself.
	 */
	public static final String CLASS_REFERENCE_RESOLVED = "Reference Resolved";
	public static final String MODEL_REFERENCE_RESOLVED = "Model reference resolved";
	public static final String PARAMS_ORDER_CHANGED = "Params Order Changed";
	public static final String WORKSPACE_SETTINGS_LOADED = "Workspace Settings Loaded";
	public static final String WORKSPACE_SETTINGS_BEFORE_SAVE = "Workspace Settings Before Save";
	public static final String MARKUP_NETWORK_CHANGED = "Markup Network Changed";
	public static final String JAVA_RESOURCE_DISPOSED = "Java Resource Disposed";
	
	/**
	 * The private constructor blocks instantiation, so the class only holds constants.
	 */
	private ModelEventConstants() {}
}
