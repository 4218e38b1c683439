/*
 * Three representation types: week, calendar and time units. Each exposes its display label
 * through getText.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum RepresentationTypeEnum implements IHumanReadable
{
    week(FlowChartTexts.weekLabel),
    calendar(FlowChartTexts.calendarLabel),
    timeUnits(FlowChartTexts.timeUnitsLabel);

    private String text;

    private RepresentationTypeEnum(String text)
    {
        this.text = text;
    }

    @Override
    public String getText()
    {
        return text;
    }
}
