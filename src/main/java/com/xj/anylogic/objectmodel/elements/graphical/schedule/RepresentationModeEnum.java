/*
 * Two representation modes, intervals and exact times, each carrying a label returned by getText.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum RepresentationModeEnum implements IHumanReadable
{
    intervals(FlowChartTexts.intervalsLabel),
    exactTimes(FlowChartTexts.exactTimesLabel);

    private String text;

    private RepresentationModeEnum(String text)
    {
        this.text = text;
    }

    @Override
    public String getText()
    {
        return text;
    }
}
