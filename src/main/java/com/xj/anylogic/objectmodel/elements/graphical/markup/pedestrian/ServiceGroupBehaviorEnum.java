/*
 * Lists how a service treats a group of pedestrians: every member served individually, or one
 * member served while the others wait in the queue or in the area. Each constant pairs the name
 * used in generated code with the display text that getText returns.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum ServiceGroupBehaviorEnum implements IHumanReadable {
	ALL_MEMBERS_INDIVIDUALLY("SERVICE_GROUP_INDIVIDUAL_SERVING", FlowChartTexts.SERVICE_GROUP_INDIVIDUAL_SERVING),
	ONE_MEMBER_OTHERS_IN_QUEUE("SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_QUEUE", FlowChartTexts.SERVICE_GROUP_ONE_MEMBER_OTHERS_IN_QUEUE),
	ONE_MEMBER_OTHERS_IN_AREA("SERVICE_GROUP_ONE_MEMBER_IS_SERVED_OTHERS_WAIT_IN_AREA", FlowChartTexts.SERVICE_GROUP_ONE_MEMBER_OTHERS_IN_AREA);

	private final String engineConstant;
    private String text;

	private ServiceGroupBehaviorEnum(String engineConstant, String text) {
		this.engineConstant = engineConstant;
        this.text = text;
    }

	/**
	 * This getter is not an EngineConstantProvider override, unlike the one in
	 * ServiceGroupBehaviorModeEnum, so callers reach it through this enum type.
	 */
	public String getEngineConstant() {
		return engineConstant;
	}

	@Override
	public String getText() {
		return text;
	}
}
