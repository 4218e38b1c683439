/*
 * Translates the display labels of diagram properties into values taken from PropertyKeys, using a
 * fixed table that is filled once when the class is initialized. getFormattedName does the lookup.
 * It returns "<null>" for a null key. For a label ending in a space and a number, it looks up the
 * label without the number and appends the number to the result. Any other key, or a numbered key
 * whose shortened label has no entry, is looked up whole, giving null on a miss. format wraps that
 * lookup, logs each miss and hands back the key unchanged, so it never returns null.
 */
package com.xj.anylogic.util;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.diagram.PropertyKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility class for look up property names for formatting.
 */
public class PropertyNameFormatter {

	/**
	 * Maps each label, exactly as written with its case and spaces, to its PropertyKeys constant.
	 * The static block below is the only code that fills it, and getFormattedName only reads it,
	 * so class initialization finishes the table before any lookup runs. A label put twice would
	 * keep only its later value. Several labels can lead to the same constant, so the table cannot
	 * be reversed to recover a label: "Title" and "Experiment Title" both give PropertyKeys.TITLE.
	 */
	private static final Map<String, String> labelToKey = new HashMap<>();

	static {
		// Entries are independent, and their order does not affect lookups. A new property needs
		// one put here, with the label exactly as callers pass it, because HashMap lookup matches
		// case and whitespace exactly.
		labelToKey.put("Additional Code", PropertyKeys.ADDITIONAL_CODE);
		labelToKey.put("Name", PropertyKeys.NAME);
		labelToKey.put("Active Object Class", PropertyKeys.ACTIVE_OBJECT_CLASS);
		labelToKey.put("Type", PropertyKeys.TYPE);
		labelToKey.put("Collection Class", PropertyKeys.COLLECTION_CLASS);
		labelToKey.put("Element Class", PropertyKeys.ELEMENT_CLASS);
		labelToKey.put("Value Element Class", PropertyKeys.VALUE_ELEMENT_CLASS);
		labelToKey.put("Formula", PropertyKeys.FORMULA);
		labelToKey.put("Value", PropertyKeys.VALUE);
		labelToKey.put("Initial Value", PropertyKeys.INITIAL_VALUE);
		// This label ends in a space, as do a few others such as "Requirement " and "Hide
		// Condition ". That space is what lets getFormattedName resolve numbered forms: "Parameter
		// Value 3" is cut to "Parameter Value ", found here, and gives
		// PropertyKeys.PARAMETER_VALUE followed by "3". The bare "Parameter Value" without the
		// space has no entry and yields null.
		labelToKey.put("Parameter Value ", PropertyKeys.PARAMETER_VALUE);
		// Like the entry above, the trailing space is part of the label. "Freeform Parameter Value
		// 2" resolves through it, while "Freeform Parameter Value" without a space or number does
		// not.
		labelToKey.put("Freeform Parameter Value ", PropertyKeys.FREEFORM_PARAMETER_VALUE);
		labelToKey.put("Range Variation Parameter Value ", PropertyKeys.RANGE_VARIATION_PARAMETER_VALUE);
		labelToKey.put("Default Value", PropertyKeys.DEFAULT_VALUE);
		// Labels without spaces, like this one, "ReturnType" and "ReplicationCode", match only
		// when written exactly so; "On Change Value" has no entry and gives null.
		labelToKey.put("OnChangeValue", PropertyKeys.ON_CHANGE_VALUE);
		labelToKey.put("On Selection Change Code", PropertyKeys.ON_SELECTION_CHANGE_CODE);
		labelToKey.put("On Item Remove Code", PropertyKeys.ON_ITEM_REMOVE_CODE);
		labelToKey.put("Expression", PropertyKeys.EXPRESSION);
		labelToKey.put("Implements", PropertyKeys.IMPLEMENTS);
		labelToKey.put("Import", PropertyKeys.IMPORT);
		// Single-character labels never enter the number handling, because the digit scan stops
		// before the first character. "x" and "y" are therefore always plain whole-key lookups.
		labelToKey.put("x", PropertyKeys.X);
		labelToKey.put("y", PropertyKeys.Y);
		labelToKey.put("x Code", PropertyKeys.X_CODE);
		labelToKey.put("y Code", PropertyKeys.Y_CODE);
		labelToKey.put("Rotation", PropertyKeys.ROTATION);
		labelToKey.put("Rotation Code", PropertyKeys.ROTATION_CODE);
		labelToKey.put("Width", PropertyKeys.WIDTH);
		labelToKey.put("Latitude", PropertyKeys.LATITUDE);
		labelToKey.put("Longitude", PropertyKeys.LONGITUDE);
		labelToKey.put("Scale", PropertyKeys.SCALE);
		labelToKey.put("Width Code", PropertyKeys.WIDTH_CODE);
		labelToKey.put("Height", PropertyKeys.HEIGHT);
		labelToKey.put("Height Code", PropertyKeys.HEIGHT_CODE);
		labelToKey.put("Fill Color Code", PropertyKeys.FILL_COLOR_CODE);
		labelToKey.put("Line Width", PropertyKeys.LINE_WIDTH);
		labelToKey.put("Line Width Code", PropertyKeys.LINE_WIDTH_CODE);
		labelToKey.put("Visible Code", PropertyKeys.VISIBLE_CODE);
		labelToKey.put("Points Code", PropertyKeys.POINTS_CODE);
		labelToKey.put("Radius", PropertyKeys.RADIUS);
		labelToKey.put("Radius Code", PropertyKeys.RADIUS_CODE);
		labelToKey.put("Entry Action Code", PropertyKeys.ENTRY_ACTION_CODE);
		labelToKey.put("Exit Action Code", PropertyKeys.EXIT_ACTION_CODE);
		labelToKey.put("Guard Code", PropertyKeys.GUARD_CODE);
		labelToKey.put("Action Code", PropertyKeys.ACTION_CODE);
		labelToKey.put("Rate", PropertyKeys.RATE);
		labelToKey.put("Timeout", PropertyKeys.TIMEOUT);
		labelToKey.put("Condition", PropertyKeys.CONDITION);
		labelToKey.put("Condition Code", PropertyKeys.CONDITION_CODE);
		labelToKey.put("Parameters", PropertyKeys.PARAMETERS);
		labelToKey.put("Filters", PropertyKeys.FILTERS);
		labelToKey.put("Body", PropertyKeys.BODY);
		labelToKey.put("ReturnType", PropertyKeys.RETURN_TYPE);
		labelToKey.put("ReplicationCode", PropertyKeys.REPLICATION_CODE);
		labelToKey.put("Startup Code", PropertyKeys.STARTUP_CODE);
		labelToKey.put("Connection Direction", PropertyKeys.CONNECTION_DIRECTION);
		labelToKey.put("Description", PropertyKeys.DESCRIPTION);
		labelToKey.put("VM Args", PropertyKeys.VM_ARGS);
		labelToKey.put("Text", PropertyKeys.TEXT);
		labelToKey.put("Font Size", PropertyKeys.FONT_SIZE);
		labelToKey.put("Bold Font Style", PropertyKeys.BOLD_FONT_STYLE);
		labelToKey.put("Italic Font Style", PropertyKeys.ITALIC_FONT_STYLE);
		labelToKey.put("Font Code", PropertyKeys.FONT_CODE);
		labelToKey.put("Text Code", PropertyKeys.TEXT_CODE);
		labelToKey.put("Alignment Code", PropertyKeys.ALIGNMENT_CODE);
		labelToKey.put("Original Size", PropertyKeys.ORIGINAL_SIZE);
		labelToKey.put("Title", PropertyKeys.TITLE);
		labelToKey.put("File Choose Type", PropertyKeys.FILE_CHOOSE_TYPE);
		labelToKey.put("Enable Expression", PropertyKeys.ENABLE_EXPRESSION);
		labelToKey.put("Label Text", PropertyKeys.LABEL_TEXT);
		labelToKey.put("Control Action Code", PropertyKeys.CONTROL_ACTION_CODE);
		labelToKey.put("Value Code", PropertyKeys.VALUE_CODE);
		labelToKey.put("Determinate Code", PropertyKeys.DETERMINATE_CODE);
		labelToKey.put("Progress String", PropertyKeys.PROGRESS_STRING);
		labelToKey.put("Progress String Code", PropertyKeys.PROGRESS_STRING_CODE);
		labelToKey.put("Multiple Selection", PropertyKeys.MULTIPLE_SELECTION);
		labelToKey.put("String Values", PropertyKeys.STRING_VALUES);
		labelToKey.put("Maximum Value", PropertyKeys.MAXIMUM_VALUE);
		labelToKey.put("Minimum Value", PropertyKeys.MINIMUM_VALUE);
		labelToKey.put("Parameter Editor Minimum Value", PropertyKeys.PARAMETER_EDITOR_MINIMUM_VALUE);
		labelToKey.put("Parameter Editor Maximum Value", PropertyKeys.PARAMETER_EDITOR_MAXIMUM_VALUE);
		labelToKey.put("Constructor Code", PropertyKeys.CONSTRUCTOR_CODE);
		labelToKey.put("On Send Action", PropertyKeys.ON_SEND_ACTION);
		labelToKey.put("On Receive Action", PropertyKeys.ON_RECEIVE_ACTION);
		labelToKey.put("File Name", PropertyKeys.FILE_NAME);
		labelToKey.put("CAD layers", PropertyKeys.CAD_LAYERS);
		labelToKey.put("Image Index Code", PropertyKeys.IMAGE_INDEX_CODE);
		labelToKey.put("On Click Code", PropertyKeys.ON_CLICK_CODE);
		labelToKey.put("On Draw Code", PropertyKeys.ON_DRAW_CODE);
		labelToKey.put("Time to stop", PropertyKeys.TIME_TO_STOP);
		labelToKey.put("Radius X Code", PropertyKeys.RADIUS_X_CODE);
		labelToKey.put("Radius Y Code", PropertyKeys.RADIUS_Y_CODE);
		labelToKey.put("Angle Code", PropertyKeys.ANGLE_CODE);
		labelToKey.put("Start Angle Code", PropertyKeys.START_ANGLE_CODE);
		labelToKey.put("Default Value Code", PropertyKeys.DEFAULT_VALUE);
		labelToKey.put("Label Code", PropertyKeys.LABEL_CODE);
		labelToKey.put("Text Color Code", PropertyKeys.TEXT_COLOR_CODE);
		labelToKey.put("Analysis First Update Time", PropertyKeys.ANALYSIS_FIRST_UPDATE_TIME);
		labelToKey.put("Analysis First Update Date", PropertyKeys.ANALYSIS_FIRST_UPDATE_DATE);
		labelToKey.put("Analysis Recurrence Code", PropertyKeys.ANALYSIS_RECURRENCE_CODE);
		labelToKey.put("Statistics Value Code", PropertyKeys.STATISTICS_VALUE_CODE);
		labelToKey.put("Histogram Data Value Code", PropertyKeys.HISTOGRAM_DATA_VALUE_CODE);
		labelToKey.put("Histogram Data Number Of Intervals", PropertyKeys.HISTOGRAM_DATA_NUMBER_OF_INTERVALS);
		labelToKey.put("Histogram Data Range Minimum", PropertyKeys.HISTOGRAM_DATA_RANGE_MINIMUM);
		labelToKey.put("Histogram Data Range Maximum", PropertyKeys.HISTOGRAM_DATA_RANGE_MAXIMUM);
		labelToKey.put("Histogram Data Initial Internal Size", PropertyKeys.HISTOGRAM_DATA_INITIAL_INTERNAL_SIZE);
		labelToKey.put("Histogram Data Low Percent", PropertyKeys.HISTOGRAM_DATA_LOW_PERCENT);
		labelToKey.put("Histogram Data High Percent", PropertyKeys.HISTOGRAM_DATA_HIGH_PERCENT);
		// Digits inside a label are irrelevant to the number handling, because only trailing
		// digits are scanned. "Histogram Data 2d Horizontal Intervals" ends in a letter and is
		// looked up whole.
		labelToKey.put("Histogram Data 2d Horizontal Intervals", PropertyKeys.HISTOGRAM_DATA_2D_HORIZONTAL_INTERVALS);
		labelToKey.put("Histogram Data 2d Vertical Intervals", PropertyKeys.HISTOGRAM_DATA_2D_VERTICAL_INTERVALS);
		labelToKey.put("Histogram Data 2d Vertical Range From Code", PropertyKeys.HISTOGRAM_DATA_2D_VERTICAL_RANGE_FROM_CODE);
		labelToKey.put("Histogram Data 2d Vertical Range To Code", PropertyKeys.HISTOGRAM_DATA_2D_VERTICAL_RANGE_TO_CODE);
		labelToKey.put("Histogram Data 2d Horizontal Range From Code", PropertyKeys.HISTOGRAM_DATA_2D_HORIZONTAL_RANGE_FROM_CODE);
		labelToKey.put("Histogram Data 2d Horizontal Range To Code", PropertyKeys.HISTOGRAM_DATA_2D_HORIZONTAL_RANGE_TO_CODE);
		labelToKey.put("Axis Data Horizontal X Axis Code", PropertyKeys.AXIS_DATA_HORIZONTAL_X_AXIS_CODE);
		labelToKey.put("Axis Data Vertical Y Axis Code", PropertyKeys.AXIS_DATA_VERTICAL_Y_AXIS_CODE);
		labelToKey.put("Dataset Samples To Keep", PropertyKeys.DATASET_SAMPLES_TO_KEEP);
		labelToKey.put("Bars Relative Width", PropertyKeys.BARS_RELATIVE_WIDTH);
		labelToKey.put("Chart Area X Offset", PropertyKeys.CHART_AREA_X_OFFSET);
		labelToKey.put("Chart Area Y Offset", PropertyKeys.CHART_AREA_Y_OFFSET);
		labelToKey.put("Chart Area Width", PropertyKeys.CHART_AREA_WIDTH);
		labelToKey.put("Chart Area Height", PropertyKeys.CHART_AREA_HEIGHT);
		labelToKey.put("Labels Horizontal Position", PropertyKeys.LABELS_HORIZONTAL_POSITION);
		labelToKey.put("Labels Vertical Position", PropertyKeys.LABELS_VERTICAL_POSITION);
		labelToKey.put("Legend Size", PropertyKeys.LEGEND_SIZE);
		labelToKey.put("Chart Scale From Code", PropertyKeys.CHART_SCALE_FROM_CODE);
		labelToKey.put("Chart Scale To Code", PropertyKeys.CHART_SCALE_TO_CODE);
		labelToKey.put("Chart Horizontal Scale From Code", PropertyKeys.CHART_HORIZONTAL_SCALE_FROM_CODE);
		labelToKey.put("Chart Horizontal Scale To Code", PropertyKeys.CHART_HORIZONTAL_SCALE_TO_CODE);
		labelToKey.put("Chart Vertical Scale From Code", PropertyKeys.CHART_VERTICAL_SCALE_FROM_CODE);
		labelToKey.put("Chart Vertical Scale To Code", PropertyKeys.CHART_VERTICAL_SCALE_TO_CODE);
		labelToKey.put("Time Window Expression Code", PropertyKeys.TIME_WINDOW_EXPRESSION_CODE);
		labelToKey.put("Experiment Command Line Arguments", PropertyKeys.EXPERIMENT_COMMAND_LINE_ARGUMENTS);
		labelToKey.put("Maximum Available Memory", PropertyKeys.MAXIMUM_AVAILABLE_MEMORY);
		labelToKey.put("Random Number Generation Type", PropertyKeys.RANDOM_NUMBER_GENERATION_TYPE);
		labelToKey.put("Seed Value", PropertyKeys.SEED_VALUE);
		labelToKey.put("Custom Generator Code", PropertyKeys.CUSTOM_GENERATOR_CODE);
		labelToKey.put("Initial Setup Code", PropertyKeys.INITIAL_SETUP_CODE);
		labelToKey.put("Before Each Experiment Run Code", PropertyKeys.BEFORE_EACH_EXPERIMENT_RUN_CODE);
		labelToKey.put("Before Simulation Run code", PropertyKeys.BEFORE_SIMULATION_RUN_CODE);
		labelToKey.put("After Simulation Run Code", PropertyKeys.AFTER_SIMULATION_RUN_CODE);
		labelToKey.put("Final Date", PropertyKeys.FINAL_DATE);
		labelToKey.put("Final Time", PropertyKeys.FINAL_TIME);
		labelToKey.put("Initial Date", PropertyKeys.INITIAL_DATE);
		labelToKey.put("Initial Time", PropertyKeys.INITIAL_TIME);
		labelToKey.put("Model Time Unit", PropertyKeys.MODEL_TIME_UNIT);
		labelToKey.put("CPU Time Balance", PropertyKeys.CPU_TIME_BALANCE);
		labelToKey.put("FPS", PropertyKeys.FPS);
		labelToKey.put("Real Time Scale", PropertyKeys.REAL_TIME_SCALE);
		// Shares its value with "Title" above, so both labels give PropertyKeys.TITLE.
		labelToKey.put("Experiment Title", PropertyKeys.TITLE);
		labelToKey.put("Library icon file name", PropertyKeys.LIBRARY_ICON_FILE_NAME);
		labelToKey.put("Library version major", PropertyKeys.LIBRARY_VERSION_MAJOR);
		labelToKey.put("Library version minor", PropertyKeys.LIBRARY_VERSION_MINOR);
		labelToKey.put("Library version build", PropertyKeys.LIBRARY_VERSION_BUILD);
		labelToKey.put("Library provider", PropertyKeys.LIBRARY_PROVIDER);
		labelToKey.put("Incoming Message Type", PropertyKeys.INCOMING_MESSAGE_TYPE);
		labelToKey.put("Outgoing Message Type", PropertyKeys.OUTGOING_MESSAGE_TYPE);
		labelToKey.put("Line Style Code", PropertyKeys.LINE_STYLE_CODE);
		labelToKey.put("Custom Label Format", PropertyKeys.CUSTOM_LABEL_FORMAT);
		labelToKey.put("Use Model Date Labels", PropertyKeys.USE_MODEL_DATE_LABELS);
		labelToKey.put("Label Format", PropertyKeys.LABEL_FORMAT);
		// Case matters here too: "dX" is found, but "DX" or "dx" gives null.
		labelToKey.put("dX", PropertyKeys.DX);
		labelToKey.put("dY", PropertyKeys.DY);
		labelToKey.put("Line Color Code", PropertyKeys.LINE_COLOR_CODE);
		labelToKey.put("Radius X", PropertyKeys.RADIUS_X);
		labelToKey.put("Radius Y", PropertyKeys.RADIUS_Y);
		labelToKey.put("X Scale Code", PropertyKeys.X_SCALE_CODE);
		labelToKey.put("Y Scale Code", PropertyKeys.Y_SCALE_CODE);
		labelToKey.put("dX Code", PropertyKeys.DX_CODE);
		labelToKey.put("dY Code", PropertyKeys.DY_CODE);
		labelToKey.put("Color Code", PropertyKeys.COLOR_CODE);
		labelToKey.put("Super Dimension", PropertyKeys.SUPER_DIMENSION);
		labelToKey.put("Dimension range", PropertyKeys.DIMENSION_RANGE);
		labelToKey.put("Start Angle", PropertyKeys.START_ANGLE);
		labelToKey.put("Angle", PropertyKeys.ANGLE);
		labelToKey.put("Equals Expression", PropertyKeys.EQUALS_EXPRESSION);
		labelToKey.put("Message Type", PropertyKeys.MESSAGE_TYPE);
		labelToKey.put("Satisfies Expression", PropertyKeys.SATISFIES_EXPRESSION);
		labelToKey.put("Out Of Range Value", PropertyKeys.OUT_OF_RANGE_VALUE);
		labelToKey.put("Lookup Values changed", PropertyKeys.LOOKUP_VALUES_CHANGED);
		labelToKey.put("Objective Function Code", PropertyKeys.OBJECTIVE_FUNCTION_CODE);
		labelToKey.put("Model Absolute Accuracy", PropertyKeys.MODEL_ABSOLUTE_ACCURACY);
		labelToKey.put("Model Relative Accuracy", PropertyKeys.MODEL_RELATIVE_ACCURACY);
		labelToKey.put("Model Time Accuracy", PropertyKeys.MODEL_TIME_ACCURACY);
		labelToKey.put("Model Fixed Time Step", PropertyKeys.MODEL_FIXED_TIME_STEP);
		labelToKey.put("Experiment After Iteration Code", PropertyKeys.EXPERIMENT_AFTER_ITERATION_CODE);
		labelToKey.put("Optimization Experiment Iteration Count", PropertyKeys.OPTIMIZATION_EXPERIMENT_ITERATION_COUNT);
		labelToKey.put("Experiment Replications Per Iteration", PropertyKeys.EXPERIMENT_REPLICATIONS_PER_ITERATION);
		labelToKey.put("Experiment Minimum Replications", PropertyKeys.EXPERIMENT_MINIMUM_REPLICATIONS);
		labelToKey.put("Experiment Maximum Replications", PropertyKeys.EXPERIMENT_MAXIMUM_REPLICATIONS);
		labelToKey.put("Experiment Confidence Level", PropertyKeys.EXPERIMENT_CONFIDENCE_LEVEL);
		labelToKey.put("Experiment Confidence Error Percent", PropertyKeys.EXPERIMENT_CONFIDENCE_ERROR_PERCENT);
		// The trailing space lets numbered forms resolve. "Requirement 2" gives
		// PropertyKeys.REQUIREMENT with "2" appended, and "Requirement 02" gives the same, because
		// leading zeros are dropped when the number is parsed.
		labelToKey.put("Requirement ", PropertyKeys.REQUIREMENT);
		labelToKey.put("Constraint ", PropertyKeys.CONSTRAINT);
		// Same pattern: "Stop Condition 10" gives PropertyKeys.STOP_CONDITION followed by "10".
		labelToKey.put("Stop Condition ", PropertyKeys.STOP_CONDITION);
		// This label ends in a space and a number, yet it is stored whole. For "Icon 16" the
		// shortened label "Icon " has no entry, so the numbered branch falls through and this full
		// label is matched. Adding an entry for "Icon " would change the result to that entry plus
		// "16".
		labelToKey.put("Icon 16", PropertyKeys.ICON_16);
		labelToKey.put("Envelopes", PropertyKeys.ENVELOPES);
		labelToKey.put("Generic Parameters", PropertyKeys.GENERIC_PARAMETERS);
		labelToKey.put("Generic Parameters Label", PropertyKeys.GENERIC_PARAMETERS_LABEL);
		labelToKey.put("Generic Parameters Substitute", PropertyKeys.GENERIC_PARAMETERS_SUBSTITUTE);
		labelToKey.put("Item Expression", PropertyKeys.ITEM_EXPRESSION);
		// The digit follows a letter rather than a space, so "Item Expression2" skips the numbered
		// branch and only this exact label matches it. "Item Expression 2" is cut to "Item
		// Expression ", which has no entry. The whole-key lookup then misses as well, so it yields
		// null.
		labelToKey.put("Item Expression2", PropertyKeys.ITEM_EXPRESSION2);
		labelToKey.put("Item Title", PropertyKeys.ITEM_TITLE);
		labelToKey.put("Item Line Width", PropertyKeys.ITEM_LINE_WIDTH);
		labelToKey.put("Java Package Name", PropertyKeys.JAVA_PACKAGE_NAME);
		labelToKey.put("Param Variation Number Of Runs", PropertyKeys.PARAM_VARIATION_NUMBER_OF_RUNS);
		labelToKey.put("Param Variation Expression For Confidence Computation", PropertyKeys.PARAM_VARIATION_EXPRESSION_FOR_CONFIDENCE_COMPUTATION);
		// Matched whole, the same way as "Icon 16": "ICON " has no entry, so the numbered branch
		// falls through to this label. Because lookups are case-sensitive, "Icon 32" has no entry
		// and gives null.
		labelToKey.put("ICON 32", PropertyKeys.ICON_32);
		labelToKey.put("Label", PropertyKeys.LABEL);
		labelToKey.put("Destroy Code", PropertyKeys.DESTROY_CODE);
		labelToKey.put("Step Duration Code", PropertyKeys.STEP_DURATION_CODE);
		labelToKey.put("Connection Range Code", PropertyKeys.CONNECTION_RANGE_CODE);
		labelToKey.put("M code", PropertyKeys.M_CODE);
		labelToKey.put("Neighborhood Link Fraction", PropertyKeys.NEIGHBORHOOD_LINK_FRACTION);
		labelToKey.put("Agent On Step Code", PropertyKeys.AGENT_ON_STEP_CODE);
		labelToKey.put("Agent Before Step Code", PropertyKeys.AGENT_BEFORE_STEP_CODE);
		labelToKey.put("After Step Code", PropertyKeys.AFTER_STEP_CODE);
		labelToKey.put("Before Step Code", PropertyKeys.BEFORE_STEP_CODE);
		labelToKey.put("Columns Count Code", PropertyKeys.COLUMNS_COUNT_CODE);
		labelToKey.put("Connections Per Agent", PropertyKeys.CONNECTIONS_PER_AGENT);
		labelToKey.put("Row Count Code", PropertyKeys.ROW_COUNT_CODE);
		labelToKey.put("On Arrival Code", PropertyKeys.ON_ARRIVAL_CODE);
		labelToKey.put("On Receive Code", PropertyKeys.ON_RECEIVE_CODE);
		labelToKey.put("Velocity Code", PropertyKeys.VELOCITY_CODE);
		labelToKey.put("Row Code", PropertyKeys.ROW_CODE);
		labelToKey.put("Column Code", PropertyKeys.COLUMN_CODE);
		labelToKey.put("Environment Code", PropertyKeys.ENVELOPES);
		labelToKey.put("Event Occurence Time Code", PropertyKeys.EVENT_OCCURRENCE_TIME_CODE);
		labelToKey.put("Event Recurrence", PropertyKeys.EVENT_RECURRENCE);
		labelToKey.put("DB Database Name", PropertyKeys.DB_DATABASE_NAME);
		labelToKey.put("DB Host", PropertyKeys.DB_HOST);
		labelToKey.put("DB File Name", PropertyKeys.DB_FILE_NAME);
		labelToKey.put("DB Login", PropertyKeys.DB_LOGIN);
		labelToKey.put("DB Password", PropertyKeys.DB_PASSWORD);
		labelToKey.put("DB Connection Url", PropertyKeys.DB_CONNECTION_URL);
		labelToKey.put("Query Sql Statement", PropertyKeys.QUERY_SQL_STATEMENT);
		labelToKey.put("Table Statement Element Table Name", PropertyKeys.TABLE_STATEMENT_ELEMENT_TABLE_NAME);
		labelToKey.put("Table Statement Element Database Code", PropertyKeys.TABLE_STATEMENT_ELEMENT_DATABASE_CODE);
		labelToKey.put("Key Column Type", PropertyKeys.KEY_COLUMN_TYPE);
		labelToKey.put("Key Column Name", PropertyKeys.KEY_COLUMN_NAME);
		labelToKey.put("Value Column Type", PropertyKeys.VALUE_COLUMN_TYPE);
		labelToKey.put("Value Column Name", PropertyKeys.VALUE_COLUMN_NAME);
		labelToKey.put("Update Key Column", PropertyKeys.UPDATE_KEY_COLUMN);
		labelToKey.put("Text File Name", PropertyKeys.TEXT_FILE_NAME);
		labelToKey.put("Excel Load On Startup", PropertyKeys.EXCEL_LOAD_ON_STARTUP);
		labelToKey.put("Excel File Name", PropertyKeys.EXCEL_FILE_NAME);
		labelToKey.put("Excel Save On Dispose", PropertyKeys.EXCEL_SAVE_ON_DISPOSE);
		// The hyphen is part of the label, so "Auto create Datasets" would not match.
		labelToKey.put("Auto-create Datasets", PropertyKeys.AUTO_CREATE_DATASETS);
		labelToKey.put("Decision Action Code", PropertyKeys.DECISION_ACTION_CODE);
		labelToKey.put("Decision Condition Code", PropertyKeys.DECISION_CONDITION_CODE);
		labelToKey.put("Decision For Initializer Code", PropertyKeys.DECISION_FOR_INITIALIZER_CODE);
		labelToKey.put("Decision For Counting Code", PropertyKeys.DECISION_FOR_COUNTING_CODE);
		labelToKey.put("Decision Declaration Code", PropertyKeys.DECISION_DECLARATION_CODE);
		labelToKey.put("Decision Return Code", PropertyKeys.DECISION_RETURN_CODE);
		labelToKey.put("Comment for Code", PropertyKeys.COMMENT_FOR_CODE);
		labelToKey.put("Decision For Item Code", PropertyKeys.DECISION_FOR_ITEM_CODE);
		labelToKey.put("Decision For Collection Code", PropertyKeys.DECISION_FOR_COLLECTION_CODE);
		labelToKey.put("GIS Map Code", PropertyKeys.GIS_MAP_CODE);
		labelToKey.put("Latitude Code", PropertyKeys.LATITUDE_CODE);
		labelToKey.put("Longitude Code", PropertyKeys.LONGITUDE_CODE);
		labelToKey.put("Velocity GIS Code", PropertyKeys.VELOCITY_GIS_CODE);
		labelToKey.put("Custom Experiment Code", PropertyKeys.CUSTOM_EXPERIMENT_CODE);
		labelToKey.put("Approximation Order", PropertyKeys.APPROXIMATION_ORDER);
		labelToKey.put("Specular Color", PropertyKeys.SPECULAR_COLOR);
		labelToKey.put("Ambient Color", PropertyKeys.AMBIENT_COLOR);
		labelToKey.put("Line Style", PropertyKeys.LINE_STYLE);
		labelToKey.put("Text File Separators", PropertyKeys.TEXT_FILE_SEPARATORS);
		labelToKey.put("Editor Control", PropertyKeys.EDITOR_CONTROL);
		labelToKey.put("z Height", PropertyKeys.Z_HEIGHT);
		labelToKey.put("Z Scale Code", PropertyKeys.Z_SCALE_CODE);
		labelToKey.put("Histogram Data Calculate CDF", PropertyKeys.HISTOGRAM_DATA_CALCULATE_CDF);
		labelToKey.put("Fill Color", PropertyKeys.FILL_COLOR);
		// Single-character and lowercase, like "x" and "y"; "Z" in upper case has no entry.
		labelToKey.put("z", PropertyKeys.Z);
		labelToKey.put("View Area Scaling", PropertyKeys.VIEW_AREA_SCALING);
		labelToKey.put("Axis Order", PropertyKeys.AXIS_ORDER);
		labelToKey.put("File Mode", PropertyKeys.FILE_MODE);
		labelToKey.put("Interpolation", PropertyKeys.INTERPOLATION);
		labelToKey.put("Constant", PropertyKeys.CONSTANT);
		labelToKey.put("Simulation Progress", PropertyKeys.SIMULATION_PROGRESS);
		labelToKey.put("Enable AFM", PropertyKeys.ENABLE_AFM);
		labelToKey.put("Load Root From Snapshot", PropertyKeys.LOAD_ROOT_FROM_SNAPSHOT);
		labelToKey.put("Draw Line", PropertyKeys.DRAW_LINE);
		labelToKey.put("Selection Mode For Simultaneous Events", PropertyKeys.SELECTION_MODE_FOR_SIMULTANEOUS_EVENTS);
		// Another space-terminated label: "Hide Condition 1" resolves to
		// PropertyKeys.HIDE_CONDITION with "1" appended.
		labelToKey.put("Hide Condition ", PropertyKeys.HIDE_CONDITION);
		labelToKey.put("Query Collection Reference Prop", PropertyKeys.QUERY_COLLECTION_REFERENCE_PROP);
		labelToKey.put("Embedded Object Collection Type", PropertyKeys.EMBEDDED_OBJECT_COLLECTION_TYPE);
		labelToKey.put("Toolbar View", PropertyKeys.TOOLBAR_VIEW);
		labelToKey.put("Icon Top Group Persistent", PropertyKeys.ICON_TOP_GROUP_PERSISTENT);
		labelToKey.put("Toolbar Execution control", PropertyKeys.TOOLBAR_EXECUTION_CONTROL);
		labelToKey.put("Statechart Refs", PropertyKeys.STATECHART_REFS);
		labelToKey.put("Item Color Low Percent", PropertyKeys.ITEM_COLOR_LOW_PERCENT);
		labelToKey.put("Chart Area Border Color", PropertyKeys.CHART_AREA_BORDER_COLOR);
		// Like "Item Expression2", the final digit touches a letter, so this label is matched only
		// as a whole key.
		labelToKey.put("Item Is Expression2", PropertyKeys.ITEM_IS_EXPRESSION2);
		labelToKey.put("Event Occures At Time", PropertyKeys.EVENT_OCCURS_AT_TIME);
		labelToKey.put("Statusbar Frames Per Second", PropertyKeys.STATUSBAR_FRAMES_PER_SECOND);
		labelToKey.put("Out Of Range Behaviour", PropertyKeys.OUT_OF_RANGE_BEHAVIOUR);
		labelToKey.put("Item Color Mean", PropertyKeys.ITEM_COLOR_MEAN);
		labelToKey.put("Statecharts", PropertyKeys.STATECHARTS);
		labelToKey.put("History Type", PropertyKeys.HISTORY_TYPE);
		labelToKey.put("Line Color", PropertyKeys.LINE_COLOR);
		labelToKey.put("Histogram Data Calculate Percentilies", PropertyKeys.HISTOGRAM_DATA_CALCULATE_PERCENTILES);
		labelToKey.put("Flow", PropertyKeys.FLOW);
		labelToKey.put("Dimension Type", PropertyKeys.DIMENSION_TYPE);
		labelToKey.put("Item Point Style", PropertyKeys.ITEM_POINT_STYLE);
		labelToKey.put("Custom Port", PropertyKeys.CUSTOM_PORT);
		labelToKey.put("Presentation Top Group Persistent", PropertyKeys.PRESENTATION_TOP_GROUP_PERSISTENT);
		labelToKey.put("DB Connection On Startup", PropertyKeys.DB_CONNECTION_ON_STARTUP);
		labelToKey.put("Histogram Data Min Max Or Autodetect", PropertyKeys.HISTOGRAM_DATA_MIN_MAX_OR_AUTODETECT);
		labelToKey.put("Attenuation Quadratic Value", PropertyKeys.ATTENUATION_QUADRATIC_VALUE);
		labelToKey.put("Neighborhood Type", PropertyKeys.NEIGHBORHOOD_TYPE);
		labelToKey.put("Statusbar Memory", PropertyKeys.STATUSBAR_MEMORY);
		labelToKey.put("Delimeter type", PropertyKeys.DELIMITER_TYPE);
		labelToKey.put("Angle Z Code", PropertyKeys.ANGLE_Z_CODE);
		labelToKey.put("Toolbar Time scale setup", PropertyKeys.TOOLBAR_TIME_SCALE_SETUP);
		labelToKey.put("Font", PropertyKeys.FONT);
		labelToKey.put("Decision Break is Continue", PropertyKeys.DECISION_BREAK_IS_CONTINUE);
		labelToKey.put("Rotation Y Code", PropertyKeys.ROTATION_Y_CODE);
		labelToKey.put("Toolbar Animation setup", PropertyKeys.TOOLBAR_ANIMATION_SETUP);
		labelToKey.put("Statusbar Model Time", PropertyKeys.STATUSBAR_MODEL_TIME);
		labelToKey.put("Save In Snapshot", PropertyKeys.SAVE_IN_SNAPSHOT);
		labelToKey.put("Experiment Use Replications", PropertyKeys.EXPERIMENT_USE_REPLICATIONS);
		labelToKey.put("Font Style", PropertyKeys.FONT_STYLE);
		labelToKey.put("Object Type Name", PropertyKeys.OBJECT_TYPE_NAME);
		labelToKey.put("Border Color", PropertyKeys.BORDER_COLOR);
		labelToKey.put("Histogram Show CDF Type", PropertyKeys.HISTOGRAM_SHOW_CDF_TYPE);
		labelToKey.put("Query Type", PropertyKeys.QUERY_TYPE);
		labelToKey.put("Polyline closed", PropertyKeys.POLYLINE_CLOSED);
		labelToKey.put("z Height Code", PropertyKeys.Z_HEIGHT_CODE);
		labelToKey.put("Angle X", PropertyKeys.ANGLE_X);
		labelToKey.put("Rotation X Code", PropertyKeys.ROTATION_X_CODE);
		labelToKey.put("dZ", PropertyKeys.DZ);
		labelToKey.put("Axis Data Freeze X Axis", PropertyKeys.AXIS_DATA_FREEZE_X_AXIS);
		labelToKey.put("Extends Text", PropertyKeys.EXTENDS_TEXT);
		labelToKey.put("Analysis First Update At Time", PropertyKeys.ANALYSIS_FIRST_UPDATE_AT_TIME);
		labelToKey.put("Statusbar Model Step", PropertyKeys.STATUSBAR_MODEL_STEP);
		labelToKey.put("DB Type", PropertyKeys.DB_TYPE);
		labelToKey.put("Scale Code", PropertyKeys.SCALE_CODE);
		labelToKey.put("Optimization Experiment Automatic Stop", PropertyKeys.OPTIMIZATION_EXPERIMENT_AUTOMATIC_STOP);
		labelToKey.put("Rotation Z", PropertyKeys.ROTATION_Z);
		labelToKey.put("Access Type", PropertyKeys.ACCESS_TYPE);
		labelToKey.put("Network Type Apply On Startup", PropertyKeys.NETWORK_TYPE_APPLY_ON_STARTUP);
		labelToKey.put("Mapping Table Key Value", PropertyKeys.MAPPING_TABLE_KEY_VALUE);
		// No space between the words, so only this exact spelling is found.
		labelToKey.put("UnresolvedStatecharts", PropertyKeys.UNRESOLVED_STATECHARTS);
		labelToKey.put("Editable", PropertyKeys.EDITABLE);
		labelToKey.put("Item Color PDF", PropertyKeys.ITEM_COLOR_PDF);
		labelToKey.put("Environment Defines Init Location", PropertyKeys.ENVIRONMENT_DEFINES_INIT_LOCATION);
		labelToKey.put("Dimensions", PropertyKeys.DIMENSIONS);
		labelToKey.put("Item Color High Percent", PropertyKeys.ITEM_COLOR_HIGH_PERCENT);
		labelToKey.put("Enable Panning", PropertyKeys.ENABLE_PANNING);
		labelToKey.put("Item Horizontal Axis Expression", PropertyKeys.ITEM_HORIZONTAL_AXIS_EXPRESSION);
		labelToKey.put("Query Mapping Type", PropertyKeys.QUERY_MAPPING_TYPE);
		labelToKey.put("Text File CharSet", PropertyKeys.TEXT_FILE_CHARSET);
		labelToKey.put("View Area Zoom", PropertyKeys.VIEW_AREA_ZOOM);
		labelToKey.put("Color", PropertyKeys.COLOR);
		labelToKey.put("Font Name", PropertyKeys.FONT_NAME);
		labelToKey.put("Use Calendar", PropertyKeys.USE_CALENDAR);
		labelToKey.put("Statusbar Model Date", PropertyKeys.STATUSBAR_MODEL_DATE);
		labelToKey.put("Show label", PropertyKeys.SHOW_LABEL);
		labelToKey.put("Trigger Type", PropertyKeys.TRIGGER_TYPE);
		labelToKey.put("Shape File Name", PropertyKeys.SHAPE_FILE_NAME);
		labelToKey.put("Analysis Auto Update", PropertyKeys.ANALYSIS_AUTO_UPDATE);
		labelToKey.put("Model Algebraic Equations Method", PropertyKeys.MODEL_ALGEBRAIC_EQUATIONS_METHOD);
		labelToKey.put("External", PropertyKeys.EXTERNAL);
		labelToKey.put("Statusbar Real Time Of Simulation", PropertyKeys.STATUSBAR_REAL_TIME_OF_SIMULATION);
		labelToKey.put("Query Mapping", PropertyKeys.QUERY_MAPPING);
		labelToKey.put("Persistent", PropertyKeys.PERSISTENT);
		labelToKey.put("Camera", PropertyKeys.CAMERA);
		labelToKey.put("Follow Camera", PropertyKeys.FOLLOW_CAMERA);
		labelToKey.put("Bars Direction", PropertyKeys.BARS_DIRECTION);
		labelToKey.put("Dimension Items", PropertyKeys.DIMENSION_ITEMS);
		labelToKey.put("Legend Text Color", PropertyKeys.LEGEND_TEXT_COLOR);
		labelToKey.put("View Area Align To", PropertyKeys.VIEW_AREA_ALIGN_TO);
		labelToKey.put("Alignment", PropertyKeys.ALIGNMENT);
		labelToKey.put("Static", PropertyKeys.STATIC);
		labelToKey.put("Show At Runtime", PropertyKeys.SHOW_AT_RUNTIME);
		labelToKey.put("Snapshot File", PropertyKeys.SNAPSHOT_FILE);
		labelToKey.put("Toolbar File", PropertyKeys.TOOLBAR_FILE);
		labelToKey.put("Embedded Object Class", PropertyKeys.EMBEDDED_OBJECT_CLASS);
		labelToKey.put("Execution Mode", PropertyKeys.EXECUTION_MODE);
		labelToKey.put("Param Variation Use Freeform Parameters", PropertyKeys.PARAM_VARIATION_USE_FREEFORM_PARAMETERS);
		labelToKey.put("Attenuation Constant Value", PropertyKeys.ATTENUATION_CONSTANT_VALUE);
		labelToKey.put("Histogram 2d Show Type", PropertyKeys.HISTOGRAM_2D_SHOW_TYPE);
		labelToKey.put("Event Occurrence Date", PropertyKeys.EVENT_OCCURRENCE_DATE);
		labelToKey.put("dZ Code", PropertyKeys.DZ_CODE);
		labelToKey.put("Table Statement Element Execute On Startup", PropertyKeys.TABLE_STATEMENT_ELEMENT_EXECUTE_ON_STARTUP);
		labelToKey.put("DB Test Status", PropertyKeys.DB_TEST_STATUS);
		labelToKey.put("Array", PropertyKeys.ARRAY);
		labelToKey.put("Layout Type Apply On Startup", PropertyKeys.LAYOUT_TYPE_APPLY_ON_STARTUP);
		labelToKey.put("Light Type", PropertyKeys.LIGHT_TYPE);
		labelToKey.put("Lock Shape", PropertyKeys.LOCK_SHAPE);
		labelToKey.put("Chart Horizontal Scale Type", PropertyKeys.CHART_HORIZONTAL_SCALE_TYPE);
		labelToKey.put("Network Type", PropertyKeys.NETWORK_TYPE);
		labelToKey.put("Abstract Chart Border Color", PropertyKeys.ABSTRACT_CHART_BORDER_COLOR);
		labelToKey.put("Histogram Show PDF Type", PropertyKeys.HISTOGRAM_SHOW_PDF_TYPE);
		labelToKey.put("Data Title", PropertyKeys.DATA_TITLE);
		labelToKey.put("Filter Type", PropertyKeys.FILTER_TYPE);
		labelToKey.put("Space Type", PropertyKeys.SPACE_TYPE);
		labelToKey.put("Cut Off Angle", PropertyKeys.CUT_OFF_ANGLE);
		labelToKey.put("Rotation Z Code", PropertyKeys.ROTATION_Z_CODE);
		labelToKey.put("Link", PropertyKeys.LINK);
		labelToKey.put("Generic", PropertyKeys.GENERIC);
		labelToKey.put("Abstract Chart Background Color", PropertyKeys.ABSTRACT_CHART_BACKGROUND_COLOR);
		labelToKey.put("Navigation Type", PropertyKeys.NAVIGATION_TYPE);
		labelToKey.put("Rotation X", PropertyKeys.ROTATION_X);
		labelToKey.put("Statusbar Status", PropertyKeys.STATUSBAR_STATUS);
		labelToKey.put("Statistics Discrete Type", PropertyKeys.STATISTICS_DISCRETE_TYPE);
		labelToKey.put("Item Color CDF", PropertyKeys.ITEM_COLOR_CDF);
		labelToKey.put("Model Differention Equations Method", PropertyKeys.MODEL_DIFFERENTIAL_EQUATIONS_METHOD);
		labelToKey.put("Java Class Type", PropertyKeys.JAVA_CLASS_TYPE);
		labelToKey.put("Library java clasees", PropertyKeys.LIBRARY_JAVA_CLASSES);
		labelToKey.put("Library AOC entries", PropertyKeys.LIBRARY_AOC_ENTRIES);
		labelToKey.put("Toolbar Model navigation", PropertyKeys.TOOLBAR_MODEL_NAVIGATION);
		labelToKey.put("Toolbar Customizable at Run-time", PropertyKeys.TOOLBAR_CUSTOMIZABLE_AT_RUNTIME);
		labelToKey.put("Labels Text Color", PropertyKeys.LABELS_TEXT_COLOR);
		labelToKey.put("Model Mixed Equations Method", PropertyKeys.MODEL_MIXED_EQUATIONS_METHOD);
		labelToKey.put("Query EO Reference Prop", PropertyKeys.QUERY_EO_REFERENCE_PROP);
		labelToKey.put("Angle Z", PropertyKeys.ANGLE_Z);
		labelToKey.put("Chart Vertical Scale Type", PropertyKeys.CHART_VERTICAL_SCALE_TYPE);
		labelToKey.put("Text Color", PropertyKeys.TEXT_COLOR);
		labelToKey.put("Chart Area Grid Color", PropertyKeys.CHART_AREA_GRID_COLOR);
		labelToKey.put("Instance Class Name", PropertyKeys.INSTANCE_CLASS_NAME);
		labelToKey.put("Stop Option", PropertyKeys.STOP_OPTION);
		labelToKey.put("Enabled Code", PropertyKeys.ENABLED_CODE);
		labelToKey.put("Enable Antialiasing", PropertyKeys.ENABLE_ANTIALIASING);
		labelToKey.put("Enable Enhanced Model Elements Animation", PropertyKeys.ENABLE_ENHANCED_MODEL_ELEMENTS_ANIMATION);
		labelToKey.put("Orientation", PropertyKeys.ORIENTATION);
		labelToKey.put("Statusbar Events Per Second", PropertyKeys.STATUSBAR_EVENTS_PER_SECOND);
		labelToKey.put("Attenuation Linear Value", PropertyKeys.ATTENUATION_LINEAR_VALUE);
		labelToKey.put("Chart Area Background Color", PropertyKeys.CHART_AREA_BACKGROUND_COLOR);
		labelToKey.put("PublicElement", PropertyKeys.PUBLIC_ELEMENT);
		labelToKey.put("Name Column Index", PropertyKeys.NAME_COLUMN_INDEX);
		labelToKey.put("Agent", PropertyKeys.AGENT);
		labelToKey.put("DB JDBC Driver Class Name", PropertyKeys.DB_JDBC_DRIVER_CLASS_NAME);
		labelToKey.put("Drop Off Rate", PropertyKeys.DROP_OFF_RATE);
		labelToKey.put("Optimization Experiment Stop After Iteration Count", PropertyKeys.OPTIMIZATION_EXPERIMENT_STOP_AFTER_ITERATION_COUNT);
		labelToKey.put("Enables Steps", PropertyKeys.ENABLES_STEPS);
		labelToKey.put("Interpolation Method", PropertyKeys.INTERPOLATION_METHOD);
		labelToKey.put("Embedded Icon", PropertyKeys.EMBEDDED_ICON);
		labelToKey.put("Experiment Fixed Replications Number", PropertyKeys.EXPERIMENT_FIXED_REPLICATIONS_NUMBER);
		labelToKey.put("Histogram Show Mean Type", PropertyKeys.HISTOGRAM_SHOW_MEAN_TYPE);
		labelToKey.put("Layout Type", PropertyKeys.LAYOUT_TYPE);
		labelToKey.put("Diffuse Color", PropertyKeys.DIFFUSE_COLOR);
		labelToKey.put("Angle X Code", PropertyKeys.ANGLE_X_CODE);
		labelToKey.put("Chart Scale Type", PropertyKeys.CHART_SCALE_TYPE);
		labelToKey.put("Link To", PropertyKeys.LINK_TO);
		labelToKey.put("Show Legend", PropertyKeys.SHOW_LEGEND);
		labelToKey.put("Experiment Progress", PropertyKeys.EXPERIMENT_PROGRESS);
		labelToKey.put("Enable Zoom", PropertyKeys.ENABLE_ZOOM);
		labelToKey.put("Text File Type", PropertyKeys.TEXT_FILE_TYPE);
		// The trailing space makes "Predefined Parameter Value 4" resolve to
		// PropertyKeys.PREDEFINED_PARAMETER_VALUE followed by "4".
		labelToKey.put("Predefined Parameter Value ", PropertyKeys.PREDEFINED_PARAMETER_VALUE);
		labelToKey.put("z Code", PropertyKeys.Z_CODE);
		labelToKey.put("Default Transition", PropertyKeys.DEFAULT_TRANSITION);
		labelToKey.put("Legend Place", PropertyKeys.LEGEND_PLACE);
		labelToKey.put("Collection Iterator", PropertyKeys.COLLECTION_ITERATOR);
		labelToKey.put("Item Color", PropertyKeys.ITEM_COLOR);
		labelToKey.put("Objective", PropertyKeys.OBJECTIVE);
		labelToKey.put("Mode", PropertyKeys.MODE);
		labelToKey.put("Images", PropertyKeys.IMAGES);
		labelToKey.put("Make Default View Area", PropertyKeys.MAKE_DEFAULT_VIEW_AREA);
		labelToKey.put("Invert Default Colors", PropertyKeys.INVERT_DEFAULT_COLORS);
		labelToKey.put("Use Antialiasing", PropertyKeys.USE_ANTIALIASING);
		labelToKey.put("Snap to", PropertyKeys.SNAP_TO);
		// Differs from "Default Value" only in case. Because the lookup is case-sensitive, the two
		// are separate entries with different constants: PropertyKeys.SCHEDULE_DEFAULT_VALUE here,
		// and PropertyKeys.DEFAULT_VALUE for the capitalized form.
		labelToKey.put("Default value", PropertyKeys.SCHEDULE_DEFAULT_VALUE);
		labelToKey.put("First day of week", PropertyKeys.FIRST_DAY_OF_WEEK);
		labelToKey.put("Time units interval", PropertyKeys.TIME_UNITS_INTERVAL);
		labelToKey.put("Value type", PropertyKeys.VALUE_TYPE);
		labelToKey.put("Repeat time interval", PropertyKeys.REPEAT_TIME_INTERVAL);
		labelToKey.put("All day exception mode", PropertyKeys.ALL_DAY_EXCEPTION_MODE);
		labelToKey.put("Representation type", PropertyKeys.REPRESENTATION_TYPE);
		labelToKey.put("Repeat time", PropertyKeys.REPEAT_TIME);
		labelToKey.put("Is snap to", PropertyKeys.IS_SNAP_TO);
		labelToKey.put("Representation mode", PropertyKeys.REPRESENTATION_MODE);
		labelToKey.put("Allow Parallel Evaluations", PropertyKeys.ALLOW_PARALLEL_EVALUATIONS);
		// Last entry. Once the static block ends, nothing in the code shown changes the table, so
		// lookups see the same contents for the life of the class.
		labelToKey.put("Circle", PropertyKeys.CIRCLE);
	}

	/**
	 * Gives a caller a string for any label. It returns the mapped PropertyKeys value when
	 * getFormattedName finds one, "<null>" for a null key, and otherwise the key itself after
	 * logging the miss. For example, "Name" gives PropertyKeys.NAME. "Name 5" finds neither "Name
	 * " nor "Name 5", so it is logged and comes back as "Name 5".
	 */
	public static String format(String key) {
		// All parsing of numbered labels happens inside this call. format adds none, so a
		// NumberFormatException from a number too large for an int passes straight through to the
		// caller.
		String formatted = getFormattedName(key);
		// Here null means a miss for a non-null key: a null key has already come back as "<null>",
		// so it is never logged.
		if (formatted == null) {
			// Passes the plugin's default instance, the number 4 and a message holding the
			// unmatched key to ErrorHandlingUtils. Nothing here remembers earlier misses, so the
			// same key is logged again on every call.
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), 4, "Property Name message not found: " + key);
			// Falling back to the key keeps the result usable as display text even when the table
			// has no entry.
			formatted = key;
		}
		return formatted;
	}

	/**
	 * Resolves a label in one or two lookups. A key whose trailing digits follow a space is first
	 * tried as the shortened label plus the parsed number. Any other key, or a numbered key whose
	 * shortened label has no entry, is looked up whole. Returns "<null>" for a null key and null
	 * when no lookup matches; format relies on that null to detect and log a miss.
	 */
	public static String getFormattedName(String key) {
		// Stays empty unless the numbered branch parses a number, and it is only appended inside
		// that branch.
		String idx = "";
		// Checked before any length or character access, which would throw on a null key.
		// Returning a non-null marker also keeps format from logging a null key as a miss.
		if (key == null) return "<null>";

		// Counts the digits at the end of the key.
		int counter = 0;
		// The bound length() - 1 stops the scan before the first character, so at least one
		// character always remains as the label. For "Requirement 12" the scan counts 2 and stops
		// at the space. For "x" or "7" the loop does not run at all, and for "12" it counts only
		// the final 2.
		while (counter < key.length() - 1 && Character.isDigit(key.charAt(key.length() - 1 - counter))) {
			counter = counter + 1;
		}

		// A label followed by a space and a number is looked up without the number,
		// which is then appended to the found name.
		if (counter > 0) {
			// Everything before the digits, with its trailing space kept. For "Requirement 12"
			// this is "Requirement ", which matches the way such labels are stored.
			final String test = key.substring(0, key.length() - counter);
			// Only a space directly before the digits makes them a number suffix. "Item
			// Expression2" fails this test and goes straight to the whole-key lookup.
			if (test.endsWith(" ")) {
				// Round-trips the digits through Integer so the appended number has no leading
				// zeros: "007" becomes "7". Digits outside the int range, such as eleven nines,
				// make Integer.valueOf throw NumberFormatException before any lookup runs. Neither
				// this method nor format catches it.
				idx = String.valueOf(Integer.valueOf(key.substring(key.length() - counter)));

				// Looks up the shortened label, trailing space included.
				final String nameTemplate = labelToKey.get(test);
				if (nameTemplate != null) {
					// Appends the normalized number directly to the mapped value, with no
					// separator: "Constraint 3" gives PropertyKeys.CONSTRAINT followed by "3".
					return nameTemplate + idx;
				}
				// In the numbered branch a miss falls through, and the whole key, digits
				// included, is looked up below.
			}
		}

		// Reached when the key has no trailing digits, when the digits do not follow a space, or
		// when the shortened label has no entry.
		// "Item Expression2" and "x" are matched here as whole labels.
		return labelToKey.get(key);
	}
}
