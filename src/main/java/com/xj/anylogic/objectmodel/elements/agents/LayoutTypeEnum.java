/*
 * Lists the agent layout choices. Each one pairs a constant name string for the engine, returned
 * by getEngineV6Constant, with display text from FlowChartTexts, returned through
 * IHumanReadable.getText.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum LayoutTypeEnum implements IHumanReadable {
    USER_DEF("LAYOUT_USER_DEFINED", FlowChartTexts.USER_DEFINED),
    RANDOM("LAYOUT_RANDOM", FlowChartTexts.RANDOM),
    ARRANGED("LAYOUT_ARRANGED", FlowChartTexts.ARRANGED),
    RING("LAYOUT_RING", FlowChartTexts.RING),
    SPRING_MASS("LAYOUT_SPRING_MASS",  FlowChartTexts.SPRING_MASS);

    /**
     * Each value's constant is its own name prefixed with LAYOUT_, except USER_DEF, whose constant
     * spells out USER_DEFINED.
     */
    private final String engineV6Constant;
    private String text;

    private LayoutTypeEnum(String engineV6Constant, String text) {
        this.engineV6Constant = engineV6Constant;
        this.text = text;
    }

    public String getEngineV6Constant() {
        return engineV6Constant;
    }

    @Override
    public String getText() {
        return text;
    }
}
