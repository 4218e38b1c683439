/*
 * Chooses whether group service behaviour is the same for all groups or depends on the incoming
 * group. Each constant carries a generated-code name, returned through EngineConstantProvider, and
 * a FlowChartTexts label returned by getText.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum ServiceGroupBehaviorModeEnum implements IHumanReadable, EngineConstantProvider {
	SAME_FOR_ALL_GROUPS("SERVICE_GROUP_BEHAVIOR_SAME_FOR_ALL_GROUPS", FlowChartTexts.SERVICE_GROUP_BEHAVIOR_SAME_FOR_ALL_GROUPS),
	DEPENDS_ON_INCOMING_GROUP("SERVICE_GROUP_BEHAVIOR_DEPENDS_ON_INCOMING_GROUP", FlowChartTexts.SERVICE_GROUP_BEHAVIOR_DEPENDS_ON_INCOMING_GROUP);

	private final String engineConstant;
    private String text;

	@Override
	public String getText() {
		return text;
	}

	private ServiceGroupBehaviorModeEnum(String engineConstant, String text) {
		this.engineConstant = engineConstant;
        this.text = text;
    }

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}
}
