package com.xj.anylogic.objectmodel.support.indication;

/**
 * various reasons of errors
 */
public enum IndicatorReasonEnum {

	/**
	 * Constants are also used through name(), valueOf() and ordinal(), so renaming or reordering
	 * them changes those values.
	 */
	ELEMENTS_INTRESECTION,

	STATECHART_ELEMENTS_INTRESECTION,

	HANGING_STATECHART_ELEMENT,

	STATE_CONNECTION_PROBLEM,

	INVALID_NAME,

	INVALID_PROPERTY_VALUE,

	JAVA_COMPILE_INDICATOR, // error indicators with location in java sources
							// from property

	DUPLICATED_NAME,

	REQUIRED_PROPERTY_VALUE_MISSING,

	HANGING_CONNECTOR,

	UNRESOLVED_REFERENCE,

	UNRESOLVED_STATECHART_ELEMENT,

	MISSING_AOC,

	INVALID_NUMBER_OF_VALUES_IN_TF,

	INVALID_APPROXIMATION_ORDER_IN_TF,

	EMPTY_DIMENSION,
	
	INVALID_DIMENSION_RANGE,

	INVALID_DIMENSION_SUBRANGE,
	
	INVALID_AGENT_INITIAL_COORDINATES,
	
	/**  	
	 * Some kind of check has failed.
	 */
	CHECKER_FAILED,
	
	/**
	 *  The indicator stands for a restriction on the library
	 */
	LIBRARY_RESTRICTION,
	
	/** 
	 * The element is not compatible
	 */
	NOT_COMPATIBLE_ELEMENT,
	
	/**
	 * Filled closed polyline
	 */
	POLYLINE_MAY_NOT_BE_FILLED,
	
	/**
	 * Filled arc: closed arc with fill flag checked
	 */
	ARC_MAY_NOT_BE_FILLED,
	
	/**
	 * Filled wall
	 */
	WALL_MAY_NOT_BE_FILLED,
	
	/**
	 * variable is missing in expression
	 */
	MISSING_VAR_IN_EXPRESSION,
	
	/**
	 * Used like the other reasons. Its meaning is given only by the code that reports it.
	 */
	MISSING_LINK,
	
	/**
	 * invalid expression in model
	 */
	INVALID_EXPRESSION,
	
	/**
	 * Invalid unit expression
	 */
	INVALID_UNIT_EXPRESSION,
	
	/**
	 * wrong unit
	 */
	WRONG_UNIT,
	
	/**
	 * invalid arrays scalar in expression found
	 */
	ARRAY_SCALAR_NOT_AGREED
}
