/*
 * Lists the three message filter choices, unconditionally, equals to and satisfies, each paired
 * with the display text that getText returns to show it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum MessageFilterTypeEnum implements IHumanReadable {
	unconditionally(FlowChartTexts.FILTER_UNCONDITIONALLY),
	equalsTo(FlowChartTexts.FILTER_EQUALS_TO),
	satisfies(FlowChartTexts.FILTER_SATISFIES);
	
	private String text;
	
	private MessageFilterTypeEnum(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}
}
