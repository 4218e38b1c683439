/*
 * Defines the three variable modes. Each mode carries display text and an isMethod flag, which is
 * false only for STATIC.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

/**
 * Defines the different groups for the variable modes
 */
public enum ModificatorEnum implements IHumanReadable {
	STATIC(false, FlowChartTexts.STATIC_MODIFICATOR),
	DYNAMIC(true, FlowChartTexts.DYNAMIC_MODIFICATOR),
	ACTION(true, FlowChartTexts.ACTION_MODIFICATOR)
	;

	/**
	 * Fixed per constant. DYNAMIC and ACTION set it to true.
	 */
	private boolean isMethod;
	private String text;

	ModificatorEnum(boolean isMethod, String text) {
		this.isMethod = isMethod;
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

	public boolean isMethod() {
		return isMethod;
	}
}
