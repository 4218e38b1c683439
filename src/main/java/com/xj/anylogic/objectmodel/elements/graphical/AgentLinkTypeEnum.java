/*
 * Defines the two kinds of agent link. Each kind pairs an engine constant name with display text
 * from FlowChartTexts, returned by getEngineConstant and getText respectively.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum AgentLinkTypeEnum implements IHumanReadable, EngineConstantProvider {

	/**
	 * COLLECTION_OF_LINKS is the type a new AgentLink starts with.
	 */
	COLLECTION_OF_LINKS("LinkToAgentCollection", FlowChartTexts.COLLECTION_OF_LINKS_TEXT), SINGLE_LINK("LinkToAgent", FlowChartTexts.SINGLE_LINK_TEXT);

	private final String engineConstant;
	private String text;

	AgentLinkTypeEnum(String engineConstant, String text) {
		this.engineConstant = engineConstant;
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

}
