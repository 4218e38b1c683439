/*
 * Holds the numeric type ids that the tree groups return from getGroupTypeId. The values run from
 * 1 to 26, and each value is used by exactly one constant apart from a single alias.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

public class GroupIDs {

	public static final long ANALYSIS_DATA_GROUP_ID = 1;
	public static final long COLLECTION_GROUP_ID = 2;
	public static final long DEPENDENCY_GROUP_ID = 3;
	public static final long DIMENSIONS_GROUP_ID = 4;
	/**
	 * Shares the value 4 with DIMENSIONS_GROUP_ID, so an options lists group and a dimensions
	 * group report the same type id. A new constant needs a value not yet taken, such as 27.
	 */
	public static final long OPTIONS_LISTS_GROUP_ID = DIMENSIONS_GROUP_ID;
	public static final long DYNAMIC_EVENTS_GROUP_ID = 5;
	public static final long DYNAMIC_VARIABLES_GROUP_ID = 6;
	public static final long EMBEDDED_OBJECTS_GROUP_ID = 7;
	public static final long ENVIRONMENTS_GROUP_ID = 8;
	public static final long EVENTS_GROUP_ID = 9;
	public static final long FUNCTIONS_GROUP_ID = 10;
	public static final long PARAMETERS_GROUP_ID = 11;
	public static final long PLAIN_VARIABLES_GROUP_ID = 12;
	public static final long PORT_GROUPS_ID = 13;
	public static final long PRESENTATION_GROUP_ID = 14;
	public static final long STATECHARTS_GROUP_ID = 15;
	public static final long UNRESOLVED_STATECHART_ELEMENTS_GROUP_ID = 16;
	public static final long CONNNECTIVITY_GROUP_ID = 17;
	public static final long ACTION_CHARTS_GROUP_ID = 18;
	public static final long STATECHART_ID = 19;
	public static final long DECISION_FLOW_ID = 20;
	public static final long UNRESOLVED_DECISION_FLOW_ELEMENTS_GROUP_ID = 21;
	public static final long VIEW_AREAS_GROUP_ID = 22;
	public static final long SCHEDULES_GROUP_ID = 23;
	public static final long LINKS_GROUP_ID = 24;
	public static final long AGENT_LINKS_GROUP_ID = 25;
	public static final long CUSTOM_DISTRIBUTION_GROUP_ID = 26;

}
