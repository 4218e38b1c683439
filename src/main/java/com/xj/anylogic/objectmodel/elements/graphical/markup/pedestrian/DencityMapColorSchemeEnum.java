/*
 * Three color schemes for a density map. Each constant pairs an engine constant string from
 * getEngineConstant with display text from getText. DensityMap hides its custom color code for the
 * first two, so that code shows only for CUSTOM.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum DencityMapColorSchemeEnum implements IHumanReadable, EngineConstantProvider {
    LOGARITHMIC("LOGARITHMIC_COLOR_SCHEME", FlowChartTexts.LOGARITHMIC),
    LINEAR("LINEAR_COLOR_SCHEME", FlowChartTexts.LINEAR),
    CUSTOM("CUSTOM_COLOR_SCHEME", FlowChartTexts.CUSTOM);

    private final String engineConstant;

    @Override
    public String getText() {
        return text;
    }

    /**
     * Assigned only in the constructor.
     */
    private String text;

    DencityMapColorSchemeEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
}
