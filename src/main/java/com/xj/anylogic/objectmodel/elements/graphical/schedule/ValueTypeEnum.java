/*
 * Lists the three kinds of value a schedule can produce, each with display text from
 * FlowChartTexts. Each constant overrides getEngineConstant to return the name of the matching
 * boxed Java type.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.EngineConstantProvider;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum ValueTypeEnum implements IHumanReadable, EngineConstantProvider {
	onOff(FlowChartTexts.ON_OFF) {

		@Override
		public String getEngineConstant() {
			return "Boolean";
		}
	},
	integer(FlowChartTexts.INTEGER) {

		@Override
		public String getEngineConstant() {
			return "Integer";
		}
	},
	/**
	 * The trailing underscore is needed because double is a reserved word in Java.
	 */
	double_(FlowChartTexts.DOUBLE) {

		@Override
		public String getEngineConstant() {
			return "Double";
		}
	};

	private String text;

	private ValueTypeEnum(String text) {
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}

}
