/*
 * Lists the space types, each carrying an engine agent class name, an engine environment class
 * name and display text from FlowChartTexts.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum SpaceTypeEnum implements IHumanReadable {

    /**
     * Every value uses "Agent" for both class names, so only the display text and the constant
     * itself tell the values apart.
     */
    CONTINUOUS("Agent", "Agent", FlowChartTexts.CONTINUOUS),
    /**
     * Shares the display text of CONTINUOUS, so getText alone cannot tell the two apart.
     */
    @Deprecated
    CONTINUOUS_3D("Agent", "Agent", FlowChartTexts.CONTINUOUS),
    DISCRETE("Agent", "Agent", FlowChartTexts.DISCRETE),
    GIS("Agent", "Agent", FlowChartTexts.GIS);

    private final String engineAgentClassName;
    private final String engineEnvironmentClassName;

    private String text;

    private SpaceTypeEnum(String engineAgentClassName, String engineEnvironmentClassName, String text) {
        this.engineAgentClassName = engineAgentClassName;
        this.engineEnvironmentClassName = engineEnvironmentClassName;
        this.text = text;
    }

    public String getEngineAgentClassName() {
        return engineAgentClassName;
    }

    @Deprecated
    public String getEngineEnvironmentClassName() {
        return engineEnvironmentClassName;
    }

    @Override
    public String getText() {
        return text;
    }
}
