/*
 * Two drawing orders for a line relative to agents, each holding only a display text; unlike the
 * arrow enums it provides no engine constant.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum LineZOrderEnum implements IHumanReadable {
	// Drawn under agents
	UNDER_AGENTS(FlowChartTexts.LINE_UNDER_AGENTS),
	
	// Drawn above agents
	ABOVE_AGENTS(FlowChartTexts.LINE_ABOVE_AGENTS);

	private String text;

	private LineZOrderEnum(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}
}
