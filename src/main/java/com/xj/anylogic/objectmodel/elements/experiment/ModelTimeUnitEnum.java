/*
 * Maps each model time unit to its fixed length in milliseconds, an engine constant name, a
 * display name, a java.util.Calendar field and a schedule interval value, so one constant links
 * all of these forms. The lengths are fixed: Month is 30 days (30 × 86400000 = 2592000000 ms) and
 * Year is 365 days (365 × 86400000 = 31536000000 ms), so they do not follow month lengths or leap
 * years.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.graphical.schedule.TimeUnitsIntervalEnum;
import com.xj.anylogic.diagram.EngineConstantProvider;

import java.util.Calendar;

/**
 * Defines ModelTime units with several constant conversions.
 *
 * <i>Longs</i> are used to represent the length of each time unit (in milliseconds)
 */
public enum ModelTimeUnitEnum implements EngineConstantProvider {
    Millisecond(1L, "TIME_UNIT_MILLISECOND", "Millisecond", Calendar.MILLISECOND, TimeUnitsIntervalEnum.milliseconds),
    Second(1000L, "TIME_UNIT_SECOND", "Second", Calendar.SECOND, TimeUnitsIntervalEnum.seconds),
    Minute(60000L, "TIME_UNIT_MINUTE", "Minute", Calendar.MINUTE, TimeUnitsIntervalEnum.minutes),
    /**
     * Hour uses Calendar.HOUR_OF_DAY, the 24-hour field, rather than the 12-hour Calendar.HOUR.
     */
    Hour(3600000L, "TIME_UNIT_HOUR", "Hour", Calendar.HOUR_OF_DAY, TimeUnitsIntervalEnum.hours),
    Day(86400000L, "TIME_UNIT_DAY", "Day", Calendar.DAY_OF_MONTH, TimeUnitsIntervalEnum.days),
    Week(604800000L, "TIME_UNIT_WEEK", "Week", Calendar.WEEK_OF_YEAR, TimeUnitsIntervalEnum.weeks),
    Month(2592000000L, "TIME_UNIT_MONTH", "Month", Calendar.MONTH, TimeUnitsIntervalEnum.months),
    Year(31536000000L, "TIME_UNIT_YEAR", "Year", Calendar.YEAR, TimeUnitsIntervalEnum.years);

    private final long longValue;//length in milliseconds
    private final String engineConstant;
    private final String forioName;
    private final int calendarConstant;
    private TimeUnitsIntervalEnum scheduleConstant;

    ModelTimeUnitEnum(long longValue, String engineConstant, String forioName, int calendarConstant, TimeUnitsIntervalEnum scheduleConstant) {
        this.longValue = longValue;
        this.engineConstant = engineConstant;
        this.forioName = forioName;
        this.calendarConstant = calendarConstant;
        this.scheduleConstant = scheduleConstant;
    }

    /**
     * A span of n units lasts n × getLongValue() milliseconds; for example, 3 Hour gives 3 ×
     * 3600000 = 10800000 ms.
     */
    public long getLongValue() {
        return longValue;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

    public String getForioName() {
        return forioName;
    }

    /**
     * This is a Calendar field index for Calendar.add or Calendar.get, so it counts real calendar
     * units: one Month added this way can be 28 to 31 days, unlike the fixed 30 days in
     * getLongValue.
     */
    public int getCalendarConstant() {
        return calendarConstant;
    }

    public TimeUnitsIntervalEnum getScheduleConstant() {
        return scheduleConstant;
    }
}
