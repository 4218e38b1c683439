/*
 * Two first-day-of-week choices, Sunday and Monday, each pairing a display label with its own
 * engine constant string.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum FirstDayOfWeekEnum implements IHumanReadable, EngineConstantProvider
{
    /**
     * Each constant supplies its engine constant through its own body instead of a field.
     */
    sunday(FlowChartTexts.sundayLabel)
    {
        @Override
        public String getEngineConstant()
        {
            return "SUNDAY";
        }
    },
    monday(FlowChartTexts.mondayLabel)
    {
        @Override
        public String getEngineConstant()
        {
            return "MONDAY";
        }
    };

    private String text;

    private FirstDayOfWeekEnum(String text)
    {
        this.text = text;
    }

    @Override
    public String getText()
    {
        return text;
    }
}
