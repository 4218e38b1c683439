/*
 * Lists the axis label formats a time chart can use; each constant carries a human-readable text
 * that getText returns.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum LabelFormatEnum implements IHumanReadable {
	MODEL_TIME_UNITS(FlowChartTexts.LABEL_FORMAT_MODEL_TIME_UNITS), 
	MODEL_DATE_DATE_AND_TIME(FlowChartTexts.LABEL_FORMAT_DATE_AND_TIME), 
	MODEL_DATE_DATE_ONLY(FlowChartTexts.LABEL_FORMAT_DATE_ONLY), 
	MODEL_DATE_TIME_ONLY(FlowChartTexts.LABEL_FORMAT_TIME_ONLY),
	MODEL_DATE_CUSTOM(FlowChartTexts.LABEL_FORMAT_CUSTOM);
	
	/**
	 * Set once by the constructor from the matching FlowChartTexts entry.
	 */
	private String text;
	
	private LabelFormatEnum(String text) {
		this.text = text;
	}
	
	@Override
	public String getText() {
		return text;
	}

}
