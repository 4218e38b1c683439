/*
 * Objective direction for an optimization, minimize or maximize. Each constant carries its display
 * text from FlowChartTexts, which getText returns.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum ObjectiveEnum implements IHumanReadable {
    MINIMIZE(FlowChartTexts.MINIMIZE_TEXT),
    MAXIMIZE(FlowChartTexts.MAXIMIZE_TEXT);

    private String text;

    private ObjectiveEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
