/*
 * Lists the two ways a chart's time window can move: with time or with data. Each constant carries
 * an engine constant string and a display text from FlowChartTexts, returned by getEngineConstant
 * and getText.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.EngineConstantProvider;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum TimeWindowsMovementTypeEnum implements IHumanReadable, EngineConstantProvider {

	MOVEMENT_WITH_TIME("Chart.WINDOW_MOVES_WITH_TIME", FlowChartTexts.WINDOW_MOVES_WITH_TIME), 
	MOVEMENT_WITH_DATA("Chart.WINDOW_MOVES_WITH_DATA", FlowChartTexts.WINDOW_MOVES_WITH_DATA);

	/**
	 * Both values are fixed per constant at load time and have no setters.
	 */
	private TimeWindowsMovementTypeEnum(String engineConstant, String text) {
		this.engineConstant = engineConstant;
		this.text = text;
	}

	private String engineConstant;
	private String text;

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

	@Override
	public String getText() {
		return text;
	}
}
