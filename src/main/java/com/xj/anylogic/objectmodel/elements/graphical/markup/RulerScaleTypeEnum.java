/*
 * RulerScaleTypeEnum lists the two ways a ruler's scale can be set, each paired with a display
 * text that getText returns for user-facing lists.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum RulerScaleTypeEnum implements IHumanReadable {
	BASED_ON_LENGTH(FlowChartTexts.RULER_SCALE_BASED_ON_LENGTH),
	EXPLICITLY_DEFINED(FlowChartTexts.RULER_SCALE_EXPLICITLY_DEFINED);

	
	/**
	 * Display text given by the constant's constructor argument from FlowChartTexts.
	 */
	private String text;
	
	private RulerScaleTypeEnum(String text) {
		this.text = text;
	}
	
	@Override
	public String getText() {
		return text;
	}

}
