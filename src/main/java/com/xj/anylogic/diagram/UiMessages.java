/*
 * Gives the program its problem and dialog texts as static strings. When the class initializes,
 * NLS loads one properties bundle and copies each value into the public static field whose name
 * equals its key. The first read of any field triggers that load, so every field is filled before
 * the read returns. Callers read the fields directly, and the class holds no other state and has
 * no instances.
 */
package com.xj.anylogic.diagram;

import org.eclipse.osgi.util.NLS;

/**
 * Problem messages and other messages shown to the user. The texts are in uimessages.properties.
 */
public class UiMessages extends NLS {
	/**
	 * Base name of the bundle, resolved through the class loader: dots become slashes and a
	 * .properties suffix is added. Locale variants of the same base name are looked up as well.
	 */
	private static final String BUNDLE_NAME = "com.xj.anylogic.diagram.uimessages"; //$NON-NLS-1$

	/**
	 * Each field name must equal a key in the bundle, case included. If a field is renamed without
	 * renaming its key, NLS leaves a placeholder message in that field instead of the text.
	 */
	public static String ARC_MAY_NOT_BE_FILLED;
	public static String ARRAY_DIMENSIONS_NOT_SPECIFIED;
	public static String ARRAY_REFERENCE_UNSUPPORTED;
	public static String BRANCH_WITHOUT_OUTGOING;
	public static String BREAK_OUTSIDE_LOOP;
	public static String CHECK_CONNECTORS_JOB;
	public static String COLLECTION_CLASS_LABEL;
	public static String COLUMNS_NOT_SPECIFIED;
	public static String COLUMN_CODE_MISSING;
	public static String CONNECTIONS_PER_AGENT_NOT_SPECIFIED;
	public static String CONNECTION_LABEL;
	public static String CONNECTION_RANGE_NOT_SPECIFIED;
	public static String CONSTANT_VALUE_NOT_SPECIFIED;
	public static String DATABASE_NOT_SPECIFIED;
	public static String DB_FILE_NOT_SPECIFIED;
	public static String DB_HOST_NOT_SPECIFIED;
	public static String DB_NAME_NOT_SPECIFIED;
	public static String DB_URL_NOT_SPECIFIED;
	public static String DIMENSIONS_NOT_SPECIFIED;
	public static String DUPLICATED_NAME;
	public static String DUPLICATE_LIBRARY_PACKAGE;
	public static String DUPLICATE_MODEL_PACKAGE;
	public static String ELEMENT_CLASS_LABEL;
	public static String EMPTY_COLOR_CONDITION_EXPRESSION;
	public static String EMPTY_DATASET_EXPRESSION;
	public static String EMPTY_DATA_ITEM_EXPRESSION;
	public static String EMPTY_DIMENSION;
	public static String EMPTY_ENVELOPES;
	public static String EMPTY_FIELD_FORMAT;
	public static String EMPTY_FORMULA;
	public static String EMPTY_HISTOGRAM_EXPRESSION;
	public static String EMPTY_MAPPING_KEY;
	public static String EMPTY_PAIR_FIRST;
	public static String EMPTY_PAIR_SECOND;
	public static String EMPTY_SECOND_EXPRESSION;
	public static String EMPTY_VALUE;
	public static String ENTRY_POINT_INSIDE_STATE;
	public static String ENTRY_POINT_LABEL;
	public static String FILE_NOT_SPECIFIED;
	public static String FINAL_STATE_HAS_OUTGOING;
	public static String FIRST_VALUE_FIELD;
	public static String FLOW_AUX_REFERENCE_UNSUPPORTED;
	public static String FOURTH_VALUE_FIELD;
	public static String GIS_MAP_NOT_SPECIFIED;
	public static String HANGING_CONNECTOR;
	public static String HANGING_ELEMENT_FORMAT;
	public static String HEIGHT_NOT_SPECIFIED;
	public static String HISTORY_STATE_HAS_OUTGOING;
	public static String HISTORY_STATE_OUTSIDE_COMPOSITE;
	public static String INITIAL_POINTER_ERROR;
	public static String INITIAL_POINTER_WARNING;
	public static String INVALID_APPROXIMATION_ORDER;
	public static String INVALID_DIMENSION_RANGE;
	public static String INVALID_GENERIC_PARAMETERS;
	public static String INVALID_GENERIC_SUBSTITUTION;
	public static String INVALID_LINK_VARIABLE_TYPE;
	public static String INVALID_SUBDIMENSION_RANGE;
	public static String KEY_COLUMN_NOT_SPECIFIED;
	public static String KEY_COLUMN_TYPE_NOT_SPECIFIED;
	public static String LATITUDE_CODE_MISSING;
	public static String LIBRARY_ALREADY_ADDED;
	public static String LONGITUDE_CODE_MISSING;
	public static String MISSING_ACTIVE_OBJECT_CLASS;
	public static String MISSING_INTERNAL_INITIAL_POINTER;
	public static String MISSING_LINK;
	public static String MISSING_QUERY_COLLECTION;
	public static String MISSING_QUERY_EMBEDDED_OBJECT;
	public static String MISSING_TRANSITION_CONDITION;
	public static String MODEL_ALREADY_ADDED;
	public static String MULTIPLE_DEFAULT_TRANSITIONS;
	public static String MULTIPLE_INITIAL_POINTERS;
	public static String M_NOT_SPECIFIED;
	public static String NAME_VALIDATION_JOB;
	public static String NEIGHBORHOOD_LINK_FRACTION_NOT_SPECIFIED;
	public static String NOT_3D_COMPATIBLE_ELEMENT;
	public static String NO_INSERT_PAIRS;
	public static String NO_MAPPING_PAIRS;
	public static String NO_MAPPING_TABLES;
	public static String NULL_ELEMENT;
	public static String POLYLINE_MAY_NOT_BE_FILLED;
	public static String PRESENTATION_TOP_GROUP_REQUIRED;
	public static String PURE_3D_SHAPE_IN_2D_GROUP;
	public static String RENAME;
	public static String RETURN_TYPE_NOT_SPECIFIED;
	public static String ROWS_NOT_SPECIFIED;
	public static String ROW_CODE_MISSING;
	public static String SECOND_VALUE_FIELD;
	public static String SHAPE_FILES_NOT_SPECIFIED;
	public static String SQL_NOT_SPECIFIED;
	public static String STATECHART_ELEMENTS_INTERSECTION;
	public static String STATISTICS_EXPRESSION_NOT_SPECIFIED;
	public static String TABLE_FUNCTION_NO_VALUES;
	public static String TABLE_NAME_NOT_SPECIFIED;
	public static String THIRD_VALUE_FIELD;
	public static String TRANSITION_LABEL;
	public static String TYPE_NOT_SERIALIZABLE;
	public static String TYPE_NOT_SPECIFIED;
	public static String UNRESOLVED_REFERENCE;
	public static String UNRESOLVED_STATECHART_ELEMENT;
	public static String UNSUPPORTED_ELEMENT;
	public static String VALUE_COLUMN_NOT_SPECIFIED;
	public static String VALUE_COLUMN_TYPE_NOT_SPECIFIED;
	public static String VALUE_ELEMENT_CLASS_LABEL;
	public static String VARIABLE_TYPE_NOT_SPECIFIED;
	public static String WALL_MAY_NOT_BE_FILLED;
	public static String WIDTH_NOT_SPECIFIED;
	public static String X_CODE_MISSING;
	public static String Y_CODE_MISSING;
	public static String Z_HEIGHT_NOT_SPECIFIED;
	/**
	 * The camel-case keys from here on are matched just as exactly as the upper-case ones above,
	 * so their case must be kept.
	 */
	public static String chartAreaHeightTooLarge;
	public static String chartAreaWidthTooLarge;
	public static String chartAreaXOffsetTooLarge;
	public static String chartAreaYOffsetTooLarge;
	public static String chartHeightTooSmall;
	public static String chartWidthTooSmall;
	/**
	 * Like every field here, this is plain mutable static state: assigning to it anywhere changes
	 * the text for all later readers.
	 */
	public static String copyErrorTitle;
	public static String emptyMandatoryField;
	public static String fileNotFoundMessage;
	public static String legendSizeTooLarge;
	public static String nameAlreadyInUse;
	public static String nameContainsDot;
	public static String numberParsingError;
	public static String overwriteMessage;
	public static String overwriteTitle;
	public static String reservedName;
	public static String reservedWord;
	public static String statisticsNameClash;
	public static String unacceptableFieldContent;
	public static String unmatchedParametersComment;
	public static String unmatchedParametersWarning;
	public static String valueOutOfRange;

	static {
		// Runs once, before the first read of any field. The fields must stay public, static and
		// non-final so that NLS can assign them here.
		NLS.initializeMessages(BUNDLE_NAME, UiMessages.class);
	}

	/**
	 * Private so that the class is used only through its static fields.
	 */
	private UiMessages() {
	}
}
