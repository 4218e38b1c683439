/*
 * Mutable holder of agent-space settings made only of public fields with no behavior, so callers
 * read and write each value directly. Nothing is checked or defaulted beyond Java's own defaults
 * of null, false and 0.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.agents.LayoutTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.NetworkTypeEnum;
import com.xj.anylogic.objectmodel.elements.agents.SpaceTypeEnum;

public class AgentSpaceProperties {

	public String name;
	public String description;

	public boolean showInPalette;

	public SpaceTypeEnum spaceType;
	public String spaceTitle;
	public String spaceIcon;
	public String spaceTooltip;
	public String spaceDescription;
	public String spaceHelp;

	/**
	 * Each boolean flag here and below starts false, and the paired type and name fields start
	 * null until they are set.
	 */
	public boolean hasLayout;
	public LayoutTypeEnum layoutType;
	public String layoutName;

	public boolean hasNetwork;
	public NetworkTypeEnum networkType;
	public String networkName;

	public boolean usesGrid;
	public boolean usesDistance;
	public boolean usesBoundary;
	public boolean usesWrapping;

	public String agentClassName;
	public String agentShape;
	public int populationSize;

	public boolean useEnvironment;
	public boolean rotateScene;
	public boolean useNetwork;
	public boolean showConnections;
	public boolean moveRandomly;
	public boolean useStatechart;
	public boolean addStatisticsChart;

	/**
	 * The size and count settings are kept as strings; populationSize is the only int.
	 */
	public String widthCode;
	public String heightCode;
	public String zHeightCode;
	public String columnsCountCode;
	public String rowsCountCode;
	public String connectionsRangeCode;



}
