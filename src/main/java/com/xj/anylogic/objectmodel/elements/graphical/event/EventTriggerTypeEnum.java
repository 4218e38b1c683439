/*
 * Lists the three ways an Event can be triggered. Each one carries display text from
 * FlowChartTexts, which getText returns for the trigger type combo.
 */
package com.xj.anylogic.objectmodel.elements.graphical.event;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum EventTriggerTypeEnum implements IHumanReadable
{
	timeout(FlowChartTexts.TIMEOUT),
	
	rate(FlowChartTexts.RATE),
	
	condition(FlowChartTexts.CONDITION);
	
	private String text;
		
	private EventTriggerTypeEnum(String text) {
		this.text = text;
	}
	
	@Override
	public String getText() {
		return this.text;
	}
	
}
