/*
 * Two equation styles, classic and custom, each holding a display text from FlowChartTexts that
 * getText returns for IHumanReadable.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum EquationStyleEnum implements IHumanReadable {
    classic(FlowChartTexts.CLASSIC_EQUATION_STYLE),
    custom(FlowChartTexts.CUSTOM_EQUATION_STYLE);

    private EquationStyleEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return this.text;
    }

    private final String text;
}
