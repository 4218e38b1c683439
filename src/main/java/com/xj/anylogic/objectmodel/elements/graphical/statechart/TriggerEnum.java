/*
 * Lists the kinds of trigger a transition can have. Each constant carries display text for the
 * property sheet, plus a class name and an icon type string that are handed to generated code.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum TriggerEnum implements IHumanReadable {
	timeout(FlowChartTexts.TRIGGER_TIMEOUT, "TransitionTimeout", "TransitionIcon.TIMEOUT"),
	rate(FlowChartTexts.TRIGGER_RATE, "TransitionRate", "TransitionIcon.RATE"),
	condition(FlowChartTexts.TRIGGER_CONDITION, "TransitionCondition", "TransitionIcon.CONDITION"),
	message(FlowChartTexts.TRIGGER_MESSAGE, "TransitionMessage", "TransitionIcon.MESSAGE"),
	/**
	 * Shares the "TransitionMessage" class name with message, so the two are told apart only by
	 * their text and icon type.
	 */
	arrival(FlowChartTexts.TRIGGER_ARRIVAL, "TransitionMessage", "TransitionIcon.ARRIVAL");

	public String getGeneratedClassName() {
		return generatedClassName;
	}
	public String getGeneratedIconType() {
		return generatedIconType;
	}

	private String text;
	private String generatedClassName;
	private String generatedIconType;

	TriggerEnum(String text, String generatedClassName, String generatedIconType) {
		this.text = text;
		this.generatedClassName = generatedClassName;
		this.generatedIconType = generatedIconType;
	}

	@Override
	public String getText() {
		return text;
	}
}
