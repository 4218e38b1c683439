/*
 * Holds user-visible text constants for indicator categories and reasons, such as invalid names,
 * duplicate names, missing required values, hanging statechart elements and element intersections.
 */
package com.xj.anylogic.objectmodel.support.indication;

public class AnylogicIndicatorTypes {
	public static final String INVALID_NAME = "Invalid name";
	public static final String INVALID_PROPERTY_VALUE = "Invalid property value";
	public static final String JAVA_COMPILE_INDICATOR = "Java";

	public static final String NAME_ALREADY_IN_USE_REASON = "Name already in use";
	public static final String REQUIRED_PROPERTY_VALUE_MISSING = "Required property value missing";
	public static final String HANGING_STATECHART_ELEMENT = "Hanging statechart element";
	public static final String ELEMENTS_INTRESECTION = "Elements intersection";

}
