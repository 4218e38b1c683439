/*
 * Repeat units for a schedule. Each constant pairs a label with an engine constant string and a
 * length in milliseconds.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum RepeatTimeIntervalEnum implements IHumanReadable, EngineConstantProvider
{
    days(FlowChartTexts.dayLabel)
    {
        @Override
        public String getEngineConstant()
        {
            return "TIME_UNIT_DAY";
        }

        // One day is DAY_MSEC milliseconds.
        @Override
        public long getMilliseconds()
        {
            return ScheduleUtils.DAY_MSEC;
        }
    },
    weeks(FlowChartTexts.weeksLabel)
    {
        @Override
        public String getEngineConstant()
        {
            return "TIME_UNIT_WEEK";
        }

        @Override
        public long getMilliseconds()
        {
            return ScheduleUtils.WEEK_MSEC;
        }
    };

    private String text;

    private RepeatTimeIntervalEnum(String text)
    {
        this.text = text;
    }

    @Override
    public String getText()
    {
        return text;
    }

    /**
     * Abstract, so every constant must supply its own length in its body.
     */
    public abstract long getMilliseconds();
}
