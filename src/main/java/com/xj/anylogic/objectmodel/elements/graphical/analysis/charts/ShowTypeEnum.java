/*
 * Lists the two display modes of a two-dimensional histogram, each with a human-readable text that
 * getText returns.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum ShowTypeEnum implements IHumanReadable {
	SHOW_ENVELOPES(FlowChartTexts.SHOW_TYPE_ENVELOPES),
	SHOW_BINS(FlowChartTexts.SHOW_TYPE_BINS)
	;
	
	/**
	 * Set once by the constructor from the matching FlowChartTexts entry.
	 */
	private String text;
	
	private ShowTypeEnum(String text) {
		this.text = text;
	}
	
	@Override
	public String getText() {
		return text;
	}
}
