/*
 * Lists the five path styles a Path can take, pairing each with the constant name handed to the
 * engine and the display text returned by getText.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum PathTypeEnum implements IHumanReadable, EngineConstantProvider {
	dashedLine ("PATH_DASHEDLINE", FlowChartTexts.PATH_DASHED_LINE),
	line       ("PATH_LINE", FlowChartTexts.PATH_LINE),
	road       ("PATH_ROAD", FlowChartTexts.PATH_ROAD),
	railroad   ("PATH_RAILROAD", FlowChartTexts.PATH_RAILROAD),
	conveyor   ("PATH_CONVEYOR", FlowChartTexts.PATH_CONVEYOR);
	
	/**
	 * Constant name returned by getEngineConstant; it is final, unlike the display text.
	 */
	private final String engineConstant;
	private String text;
	
	private PathTypeEnum(String engineConstant, String text) {
		this.engineConstant = engineConstant;
		this.text = text;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

	@Override
	public String getText() {
		return text;
	}
}
