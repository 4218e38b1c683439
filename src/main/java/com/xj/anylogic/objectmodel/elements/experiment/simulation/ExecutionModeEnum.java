/*
 * Two execution modes, virtual time and scaled real time, each carrying its display text from
 * FlowChartTexts, which getText returns for IHumanReadable.
 */
package com.xj.anylogic.objectmodel.elements.experiment.simulation;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum ExecutionModeEnum implements IHumanReadable {
	virtualTime(FlowChartTexts.EXECUTION_MODE_VIRTUAL_TIME),
	realTimeScaled(FlowChartTexts.EXECUTION_MODE_REAL_TIME_SCALED);

	private String text;

	private ExecutionModeEnum(String s) {
		text = s;
	}

	@Override
	public String getText() {
		return text;
	}
}
