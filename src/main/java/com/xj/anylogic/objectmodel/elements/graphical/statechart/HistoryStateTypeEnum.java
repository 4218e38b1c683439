/*
 * Defines the two history state kinds, deep and shallow, each holding the display text that
 * getText returns when the choice is shown.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum HistoryStateTypeEnum implements IHumanReadable {
	deep(FlowChartTexts.HISTORY_DEEP),
	shallow(FlowChartTexts.HISTORY_SHALLOW);
	
	private String text;
	
	private HistoryStateTypeEnum(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}
}
