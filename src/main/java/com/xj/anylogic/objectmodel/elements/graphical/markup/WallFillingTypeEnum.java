/*
 * Lists the three fill styles a wall can have. Each constant pairs an engine constant string,
 * returned by getEngineConstant, with display text from FlowChartTexts, returned by getText.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum WallFillingTypeEnum implements IHumanReadable, EngineConstantProvider {
    NO_FILL("WALL_FILL_NONE", FlowChartTexts.NO_FILL),
    SOLID_FILL("WALL_FILL_SOLID", FlowChartTexts.SOLID_FILL),
    HATCHED_AREA("WALL_FILL_HATCHING", FlowChartTexts.HATCHED_AREA);

    /**
     * Set once by the constructor and never changed.
     */
    private final String engineConstant;

    @Override
    public String getText() {
        return text;
    }

    private String text;

    WallFillingTypeEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
}
