/*
 * Enumerates three arrow styles for a line; each constant pairs the engine constant name returned
 * by getEngineConstant with the display text from FlowChartTexts returned by getText. Both fields
 * are final and set once by the constructor.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum LineArrowEnum implements IHumanReadable, EngineConstantProvider {
    NONE(
            "ARROW_NONE",
            FlowChartTexts.ARROW_NONE),
    THIN(
            "ARROW_THIN",
            FlowChartTexts.ARROW_THIN),
    FILLED(
            "ARROW_FILLED",
            FlowChartTexts.ARROW_FILLED);

    private final String engineConstant;
    private final String text;

    private LineArrowEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    @Override
    public String getText() {
        return text;
    }
}
