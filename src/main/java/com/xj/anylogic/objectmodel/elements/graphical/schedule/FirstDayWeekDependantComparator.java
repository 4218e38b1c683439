/*
 * Orders intervals by their start time alone, comparing week first, then the day within the week,
 * then the time of day. The sunday flag moves the seventh day of the week ahead of day 1.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import java.util.Comparator;

public class FirstDayWeekDependantComparator implements Comparator<Interval> {
    private boolean sunday;

    private static FirstDayWeekDependantComparator comparator = null;

    public FirstDayWeekDependantComparator(boolean sunday) {
        this.sunday = sunday;
    }

    /**
     * Only one instance is ever created. Each call overwrites that instance's flag, so every
     * caller holding it sees the latest setting.
     */
    public static FirstDayWeekDependantComparator getComparator(boolean sunday) {
        if (comparator == null) {
            comparator = new FirstDayWeekDependantComparator(sunday);
        } else {
            comparator.sunday = sunday;
        }
        return comparator;
    }

    @Override
    public int compare(Interval interval1, Interval interval2) {
        long start1 = interval1.start;
        long start2 = interval2.start;

        int day1 = ScheduleUtils.getDayNumber(start1);
        int day2 = ScheduleUtils.getDayNumber(start2);

        int week1 = ScheduleUtils.getWeek(start1);
        int week2 = ScheduleUtils.getWeek(start2);

        if (week1 != week2) {
            return week1 > week2 ? 1 : -1;
        }

        if (day1 != day2) {
            // day index within the week (1..7)
            int day_1 = day1 - (week1 - 1) * 7;
            int day_2 = day2 - (week2 - 1) * 7;
            // With the flag on, day 7 becomes 0. For example, an interval on day 7 then sorts
            // before one on day 1 of the same week.
            if (sunday) {
                if (day_1 == 7)
                    day_1 = 0;
                if (day_2 == 7)
                    day_2 = 0;
            }
            return day_1 > day_2 ? 1 : -1;
        }

        // Same week and same day: the remainder after dividing by DAY_MSEC is the offset within
        // the day, so the later offset sorts after. Only here can the method return 0.
        start1 %= ScheduleUtils.DAY_MSEC;
        start2 %= ScheduleUtils.DAY_MSEC;
        return start1 > start2 ? 1 : start1 < start2 ? -1 : 0;
    }
}
