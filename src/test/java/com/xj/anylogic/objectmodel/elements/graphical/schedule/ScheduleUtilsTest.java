/*
 * Checks round trips in ScheduleUtils between a schedule's intervals and its week slices, and
 * between times and their text form. It also checks how interval values are converted to the
 * schedule's value type, and that unreadable exception dates do not throw.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import static com.xj.anylogic.objectmodel.elements.graphical.schedule.ScheduleUtils.DAY_MSEC;
import static com.xj.anylogic.objectmodel.elements.graphical.schedule.ScheduleUtils.HOUR_MSEC;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScheduleUtilsTest {

	/**
	 * Times are offsets in milliseconds from the start of day 0; for example day 1 from 8.5 to 17
	 * gives DAY_MSEC + 8.5*HOUR_MSEC up to DAY_MSEC + 17*HOUR_MSEC.
	 */
	private static Interval interval(int day, double fromHour, double toHour, Object value) {
		return new Interval(day * DAY_MSEC + (long) (fromHour * HOUR_MSEC), day * DAY_MSEC + (long) (toHour * HOUR_MSEC), value);
	}

	@Test
	void aWeeklyScheduleKeepsItsIntervalsThroughItsTextForm() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		Schedule schedule = ModelElementFactory.createElement(Schedule.class, agent);
		schedule.setValueType(ValueTypeEnum.integer);
		List<Interval> intervals = new ArrayList<>();
		// Days 0 to 4 share 8.5 to 17 with value 3 and so fold into one slice; days 5 and 6 have
		// their own times and values, giving three slices in all.
		for (int day = 0; day < 5; day++) {
			intervals.add(interval(day, 8.5, 17, 3));
		}
		intervals.add(interval(5, 10, 14, 1));
		intervals.add(interval(6, 20, 24, 2));
		schedule.setIntervals(intervals);

		List<WeekSlice> slices = ScheduleUtils.intervalsToWeekSlices(schedule);
		assertEquals(3, slices.size());
		assertEquals("3", slices.get(0).getValueString());
		List<Interval> back = ScheduleUtils.weekSlicesToIntervals(schedule, slices);
		// Sorted by start time so the comparison does not depend on the order in which
		// weekSlicesToIntervals returns intervals.
		back.sort(ScheduleUtils.START_TIME_COMPARATOR);
		assertEquals(intervals, back);
	}

	@Test
	void weekdayColumnsFollowTheFirstDayOfTheWeek() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		Schedule schedule = ModelElementFactory.createElement(Schedule.class, agent);
		schedule.setRepresentationType(RepresentationTypeEnum.calendar);
		schedule.setRepeatTimeInterval(RepeatTimeIntervalEnum.weeks);
		schedule.setIntervals(new ArrayList<>(List.of(interval(0, 9, 12, true), interval(2, 9, 12, true), interval(6, 9, 12, false))));
		for (FirstDayOfWeekEnum first : FirstDayOfWeekEnum.values()) {
			schedule.setFirstDayOfWeek(first);
			List<WeekSlice> slices = ScheduleUtils.intervalsToWeekSlices(schedule);
			boolean sunday = first == FirstDayOfWeekEnum.sunday;
			// With Sunday as first day, days 0 and 2 move to columns 1 and 3 and day 6 wraps to
			// column 0; for every other first day they stay at 0, 2 and 6.
			assertArrayEquals(sunday ? new int[] { 1, 3 } : new int[] { 0, 2 }, slices.get(0).getDayColumns());
			assertArrayEquals(new int[] { sunday ? 0 : 6 }, slices.get(1).getDayColumns());
			assertEquals(schedule.getIntervals(), ScheduleUtils.weekSlicesToIntervals(schedule, slices));
		}
	}

	@Test
	void aCalendarTimeComesBackFromItsTextForDaysAndWeeks() {
		// Day 8 at 8:30; for every repeat type, the text must read back to the same millisecond
		// value.
		long time = 8 * DAY_MSEC + (long) (8.5 * HOUR_MSEC);
		for (RepeatTimeIntervalEnum repeat : RepeatTimeIntervalEnum.values()) {
			String text = ScheduleUtils.getTimeString(time, repeat, 2);
			int[] wdhm = ScheduleUtils.getWDHMValues(text, repeat, false, 2);
			assertEquals(time, ScheduleUtils.getTimeInMilliseconds(wdhm[0], wdhm[1], wdhm[2], wdhm[3]), text);
		}
	}

	@Test
	void intervalValuesFollowTheScheduleValueType() {
		List<Interval> values = List.of(interval(0, 1, 2, 2.5), interval(0, 2, 3, true), interval(0, 3, 4, 0));
		// As integer, 2.5 rounds to 3, true becomes 1 and 0 stays 0; as on/off, 2.5 and true are
		// true and 0 is false; as double, true becomes 1.0.
		assertEquals(List.of(3, 1, 0), ScheduleUtils.updateIntervalsValue(values, ValueTypeEnum.integer).stream().map(Interval::getValue).toList());
		assertEquals(List.of(true, true, false), ScheduleUtils.updateIntervalsValue(values, ValueTypeEnum.onOff).stream().map(Interval::getValue).toList());
		assertEquals(List.of(2.5, 1.0, 0.0), ScheduleUtils.updateIntervalsValue(values, ValueTypeEnum.double_).stream().map(Interval::getValue).toList());
	}

	@Test
	void anUnreadableExceptionDateDoesNotCrash() {
		// Only the absence of an exception is checked, not the value returned.
		assertDoesNotThrow(() -> ScheduleUtils.getExceptionTimeInMilliseconds("no date"));
		assertDoesNotThrow(() -> ScheduleUtils.getExceptionShortTimeInMilliseconds("no date"));
	}
}
