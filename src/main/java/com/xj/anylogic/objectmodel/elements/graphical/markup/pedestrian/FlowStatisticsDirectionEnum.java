/*
 * Lists the three direction choices for flow statistics: left, right and both. Each constant pairs
 * the name used in generated code, returned by getEngineConstant, with the display text from
 * FlowChartTexts, returned by getText for the editor combo.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;
import com.xj.anylogic.util.CodeGenMethod;

public enum FlowStatisticsDirectionEnum implements IHumanReadable, EngineConstantProvider {
	left("FLOW_STATISTICS_LEFT", FlowChartTexts.FLOW_STATISTICS_LEFT),
	right("FLOW_STATISTICS_RIGHT", FlowChartTexts.FLOW_STATISTICS_RIGHT),
	both("FLOW_STATISTICS_BOTH", FlowChartTexts.FLOW_STATISTICS_BOTH);

	private final String engineConstant;
    private String text;
	@Override
	public String getText() {
		return text;
	}

	private FlowStatisticsDirectionEnum(String engineConstant, String text) {
		this.engineConstant = engineConstant;
        this.text = text;
    }

	@Override
	@CodeGenMethod
	public String getEngineConstant() {
		return engineConstant;
	}
}
