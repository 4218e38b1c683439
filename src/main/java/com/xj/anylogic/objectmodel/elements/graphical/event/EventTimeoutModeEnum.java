/*
 * Lists the three timeout modes an Event can use. Each mode carries display text from
 * FlowChartTexts, which getText returns for the editor's mode combo.
 */
package com.xj.anylogic.objectmodel.elements.graphical.event;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum EventTimeoutModeEnum implements IHumanReadable
{
	userControls(FlowChartTexts.USER_CONTROLS),
	
	occuresOnce(FlowChartTexts.OCCURES_ONCE),
	
	cyclic(FlowChartTexts.CYCLIC);
	
	private String text;
		
	private EventTimeoutModeEnum(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return this.text;
	}
}
