/*
 * Two return kinds, VOID and RETURNS_VALUE, each carrying just a display text from FlowChartTexts
 * that getText returns; no engine constant is attached.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum ReturnModificatorEnum implements IHumanReadable {
    VOID(
            FlowChartTexts.RETURN_VOID),
    RETURNS_VALUE(
            FlowChartTexts.RETURN_VALUE);

    private String text;

    private ReturnModificatorEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
