/*
 * Lists the two ways intervals can be defined, ranges with priority or start times, each with a
 * display label.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum IntervalsDefinitionEnum implements IHumanReadable
{
    listOfRangesWithPriority(FlowChartTexts.rangesWithPriorityLabel),
    listOfStartTimes(FlowChartTexts.startTimesLabel);

    private String text;

    private IntervalsDefinitionEnum(String text)
    {
        this.text = text;
    }

    @Override
    public String getText()
    {
        return text;
    }
}
