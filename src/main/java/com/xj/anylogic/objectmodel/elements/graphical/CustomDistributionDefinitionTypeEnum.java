/*
 * Lists the three ways a custom distribution can be defined: histogram, PDF or sample. Each
 * constant carries a display text that getText returns.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum CustomDistributionDefinitionTypeEnum implements IHumanReadable {
    HISTOGRAM(FlowChartTexts.HISTOGRAM),
    PDF(FlowChartTexts.PDF),
    SAMPLE(FlowChartTexts.SAMPLE);

    private String text;

    CustomDistributionDefinitionTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
