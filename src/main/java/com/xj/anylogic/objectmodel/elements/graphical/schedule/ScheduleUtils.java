/*
 * Converts schedule data between its stored form and display forms: the stored form is lists of
 * Interval objects whose start and end are millisecond offsets from the start of the repeat
 * period, and the display forms are week slices, locale-formatted time labels and
 * week/day/hour/minute arrays. intervalsToWeekSlices groups intervals that share a time of day and
 * a value into one slice per group, and weekSlicesToIntervals expands slices back into one
 * interval per day. getTimeString and getWDHMValues write and read labels of matching shapes. Day
 * names and formatters are static state built once at class load from the system locale. Further
 * helpers retype interval values, find their extremes, and format or parse dated exception times.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.ErrorHandlingUtils;
import com.xj.anylogic.util.MathTools;

import java.security.AccessController;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import sun.security.action.GetPropertyAction;

@SuppressWarnings("restriction")
public class ScheduleUtils
{
	/**
	 * Shared short-style formatters built from getSystemLocale. HM_FORMATTER both writes and
	 * parses every time-of-day label here, so a label must parse back with the formatter that
	 * produced it.
	 */
	public static final DateFormat HM_FORMATTER = DateFormat.getTimeInstance(DateFormat.SHORT, getSystemLocale());
	public static final DateFormat MDYHM_FORMATTER = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, getSystemLocale());
	public static final DateFormat MDY_FORMATTER = DateFormat.getDateInstance(DateFormat.SHORT, getSystemLocale());
	
	/**
	 * Fixed unit sizes with no time zone or daylight-saving shift, so a day is always 86,400,000
	 * ms and a week 604,800,000 ms.
	 */
	public static final long SECOND_MSEC = 1000L;
	public static final long MINUTE_MSEC = 60 * SECOND_MSEC;
	public static final long HOUR_MSEC = 60 * MINUTE_MSEC;
	public static final long DAY_MSEC = 24 * HOUR_MSEC;
	public static final long WEEK_MSEC = 7 * DAY_MSEC;

	/**
	 * Lookup tables filled by initDayNames: day numbers 1 to 7 map to the locale's short names for
	 * Monday through Sunday, and each name maps back to its number.
	 */
	private static final HashMap<String, Integer> dayWeek2DayNumber = new HashMap<String, Integer>();
	private static final HashMap<Integer, String> dayNumber2DayWeek = new HashMap<Integer, String>();
	
	/**
	 * Runs after the two maps above are initialised because static initialisers execute in textual
	 * order; placing this block above their declarations would make initDayNames see null maps.
	 */
	static
	{
		initDayNames();
	}
	
	/**
	 * The map result is unboxed, so a name not produced by initDayNames fails with a
	 * NullPointerException instead of returning a default.
	 */
	public static int getDayNumber(String dayWeek)
	{
		return dayWeek2DayNumber.get(dayWeek);
	}

	public static String getDayWeek(Integer dayNumber)
	{
		return dayNumber2DayWeek.get(dayNumber);
	}
	
	private static long getWeeksInMilliseconds(long weeks)
	{
		return weeks * WEEK_MSEC;
	}
	
	private static long getDaysInMilliseconds(long days)
	{
		return days * DAY_MSEC;
	}

	private static long getHoursInMilliseconds(long hours)
	{
		return hours * HOUR_MSEC;
	}
	
	private static long getMinutesInMilliseconds(long minutes)
	{
		return minutes * MINUTE_MSEC;
	}
	
	/**
	 * Parses according to the declared type. A malformed number throws NumberFormatException,
	 * while the onOff case turns any text other than "true" (ignoring case) into false.
	 */
	public static Object getIntervalValue(ValueTypeEnum valueType, String valueString)
	{
		Object value = null;
		switch (valueType)
		{
			case onOff:
				value =  Boolean.parseBoolean(valueString);
				break;
			case integer:
				value = Integer.parseInt(valueString);
				break;
			case double_:
				value = Double.parseDouble(valueString);
				break;
		}
		return value;
	}
	
	/**
	 * Infers the type from the text. Anything Double accepts is tried as an int first, so "3"
	 * gives Integer 3 and "3.5" gives Double 3.5. Non-numeric text becomes a Boolean, so "yes"
	 * gives false.
	 */
	private static Object getIntervalValue(String valueString)
	{
		Object value = null;
		try
		{
			// Acts only as a probe: the parsed value is discarded, and the call is kept for the
			// exception that routes non-numeric text to the Boolean branch.
			Double.valueOf(Double.parseDouble(valueString));
			try
			{
				value = Integer.parseInt(valueString);
			}
			catch (NumberFormatException e)
			{
				value = Double.parseDouble(valueString);
			}
		}
		catch (NumberFormatException e)
		{
			value = Boolean.parseBoolean(valueString);
		}
		return value;
	}
	
	/**
	 * Each group of intervals with equal start time of day, end time of day and value becomes one
	 * slice whose columns are the days the group covers. Start, end and value are read from the
	 * group's first interval because the grouping key makes them equal for every member.
	 */
	public static List<WeekSlice> intervalsToWeekSlices(Schedule schedule)
	{
		List<WeekSlice> result = new ArrayList<WeekSlice>();
		// for each value generate row(s)
		List<List<Interval>> intervalGroups = groupIntervalsByKey(schedule.getIntervals());
		for (List<Interval> intervalGroup : intervalGroups)
		{
			int[] daysColumnNumbers = getDayColumnNumbers(getFirstDayOfWeek(schedule), intervalGroup);
			int maxColumnNumber = MathTools.max(daysColumnNumbers);
			int[] start = getTimeWithinADay(intervalGroup.get(0).getStart());
			int[] finish = getTimeWithinADay(intervalGroup.get(0).getEnd());
			Object value = intervalGroup.get(0).getValue();
			// A group is dropped whole when any member starts outside the first week, that is when
			// its column reaches 7. Groups are never empty, since a group is only created for an
			// interval.
			if (daysColumnNumbers.length > 0 && maxColumnNumber < 7)
				result.add(new WeekSlice(daysColumnNumbers, getTimeString(start), getTimeString(finish), String.valueOf(value)));
		}
		return result;
	}
	
	/**
	 * Returns the same interval objects, reordered so that those sharing a grouping key are
	 * adjacent, with groups in the order of their first member.
	 */
	public static List<Interval> getReorderedIntervals(Schedule schedule)
	{
		List<Interval> result;
		List<List<Interval>> groups = groupIntervalsByKey(schedule.getIntervals());
		result = new ArrayList<Interval>();
		for (List<Interval> group : groups)
		{
			result.addAll(group);
		}
		return result;
	}

	/**
	 * Inverse of intervalsToWeekSlices: a slice covering n days yields n intervals, one per day.
	 * Ends are parsed with timeOnly set, so an end of midnight becomes the end of that day. For
	 * example, day 2 with start 9:00 and end 0:00 gives 2 days + 9 h to 3 days.
	 */
	public static List<Interval> weekSlicesToIntervals(Schedule schedule, List<WeekSlice> weekSlices)
	{
		List<Interval> result = new ArrayList<Interval>();
		for (WeekSlice weekSlice : weekSlices)
		{
			// Convert the slice's column numbers to zero-based days
			int[] days = getDaysByColumnNumbers(schedule, weekSlice.getDayColumns());
			for (int i = 0; i < days.length; i++)
			{
				long dayStart = getTimeInMilliseconds(days[i], weekSlice.getStartString(), false);
				long dayFinish = getTimeInMilliseconds(days[i], weekSlice.getEndString(), true);
				// The value's type is inferred from its text, not taken from the schedule.
				Object value = getIntervalValue(weekSlice.getValueString());
				result.add(new Interval(dayStart, dayFinish, value));
			}
		}
		return result;
	}

	/** Returns zero-based days (1st day -> 0) */
	private static int[] getDaysByColumnNumbers(Schedule schedule, int[] columnNumbers)
	{
		// Undoes getDayColumnNumbers. In a Sunday-first layout, column 0 is Sunday (day 6) and
		// column k is day k-1, so columns {0, 1} give {0, 6} after sorting. In a Monday-first
		// layout each column equals its day.
		int[] days = new int[columnNumbers.length];
		FirstDayOfWeekEnum firstDayOfWeek = getFirstDayOfWeek(schedule);
		for (int i = 0; i < columnNumbers.length; i++)
		{
			if (firstDayOfWeek == FirstDayOfWeekEnum.sunday) {
				if (columnNumbers[i] == 0) {	// Sunday
					days[i] = 6;
				} else {
					days[i] = columnNumbers[i] - 1;
				}
			} else {
				days[i] = columnNumbers[i]; 
			}
		}
		// Sorting puts the resulting intervals in day order, whatever order the columns were
		// listed in.
		Arrays.sort(days);
		return days;
	}
	
	/** Outputs new array. */
	public static List<Interval> updateIntervalsValue(List<Interval> intervals, ValueTypeEnum selectedValueType)
	{
		// Each value is converted toward the selected type; values already of that type, null, or
		// of any other class are kept as they are. A number becomes true when above zero. A
		// Boolean becomes 1 or 1.0 for true and 0 otherwise. A Double becomes an int by
		// Math.round, so 2.5 gives 3 and -2.5 gives -2. New Interval objects are built, and this
		// method does not modify the input list.
		List<Interval> result = new ArrayList<Interval>();
		Object value;
		for (Interval interval : intervals)
		{
			value = interval.getValue();
			Object oldValue = value;
			switch (selectedValueType)
			{
				case onOff:
					if (oldValue instanceof Double) {
						value = (((Double)oldValue).doubleValue() > 0.0D);
					} else if (oldValue instanceof Integer) {
						value = (((Integer)oldValue).intValue() > 0);
					}
					break;
				case integer:
					if (oldValue instanceof Boolean) {
						value = (oldValue instanceof Boolean && ((Boolean)oldValue).booleanValue() == true) ? 1 : 0;
					} else if (oldValue instanceof Double) {
						value = (int) Math.round(((Double)oldValue).doubleValue());
					}
					break;
				case double_:
					if (oldValue instanceof Boolean) {
						value = (oldValue instanceof Boolean && ((Boolean)oldValue).booleanValue() == true) ? 1.0D : 0.0D;
					} else if (oldValue instanceof Integer) {
						value = ((Integer)oldValue).doubleValue();
					}
					break;
			}
			result.add(new Interval(interval.getStart(), interval.getEnd(), value));
		}
		return result;
	}
	
	/** Outputs new array. */
	public static List<Exception> updateExceptionsValue(List<Exception> exceptions, ValueTypeEnum selectedValueType)
	{
		// Uses the same conversion rules as updateIntervalsValue. Exception here is the schedule's
		// own entry type with start, end, annual flag and value, not java.lang.Exception, and the
		// annual flag is copied to each new entry.
		List<Exception> result = new ArrayList<Exception>();
		Object value;
		for (Exception exception : exceptions)
		{
			value = exception.getValue();
			Object oldValue = value;
			switch (selectedValueType)
			{
				case onOff:
					if (oldValue instanceof Double) {
						value = (((Double)oldValue).doubleValue() > 0.0D);
					} else if (oldValue instanceof Integer) {
						value = (((Integer)oldValue).intValue() > 0);
					}
					break;
				case integer:
					if (oldValue instanceof Boolean) {
						value = (oldValue instanceof Boolean && ((Boolean)oldValue).booleanValue() == true) ? 1 : 0;
					} else if (oldValue instanceof Double) {
						value = (int) Math.round(((Double)oldValue).doubleValue());
					}
					break;
				case double_:
					if (oldValue instanceof Boolean) {
						value = (oldValue instanceof Boolean && ((Boolean)oldValue).booleanValue() == true) ? 1.0D : 0.0D;
					} else if (oldValue instanceof Integer) {
						value = ((Integer)oldValue).doubleValue();
					}
					break;
			}
			result.add(new Exception(exception.isAnnually(), exception.getStart(), exception.getEnd(), value));
		}
		return result;
	}

	public static String getTimeString(int[] timeHM)
	{
		// Places the hour and minute on the epoch date in the default time zone and formats only
		// the time part, so the label depends on the formatter's locale, not on the date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(0);
		calendar.set(Calendar.HOUR_OF_DAY, timeHM[0]);
		calendar.set(Calendar.MINUTE, timeHM[1]);
		return HM_FORMATTER.format(calendar.getTime());
	}

	private static String getDayTimeString(int day, int[] timeHM)
	{
		// Builds the day label, the day number and then the time; used for day repeats whose
		// interval is above one.
		return String.format(UiStrings.dayLabel + "%d " + getTimeString(timeHM), Integer.valueOf(day));
	}

	private static String getWeekDayTimeString(int dayNumber, int[] timeHM)
	{
		// The name comes from getDayWeek, so dayNumber must be 1 to 7 (Monday to Sunday); any
		// other number is formatted as the text "null".
		String dayWeek = getDayWeek(dayNumber);
		return String.format("%s " + getTimeString(timeHM), dayWeek);
	}
	
	private static String getWeekDayTimeString(int week, int dayNumber, int[] timeHM)
	{
		String dayWeek = getDayWeek(dayNumber);
		return String.format(UiStrings.weekLabel + "%d %s " + getTimeString(timeHM), Integer.valueOf(week), dayWeek);
	}

	/**
	 * An interval of 1 shows only the time of day for days, or the weekday and time for weeks;
	 * otherwise the day or week number is prefixed. For weeks, a time of 9 days 8 h gives day
	 * number 10 and week 2, so the day of week is 10 - 7 = 3 (Wednesday), shown with week 2. Any
	 * other repeat value leaves the result null.
	 */
	public static String getTimeString(long time, RepeatTimeIntervalEnum repeatTimeInterval, long interval)
	{
		String result = null;
		boolean timeOnly = (interval == 1L);
		int[] timeHM = getTimeWithinADay(time);
		switch (repeatTimeInterval)
		{
			case days:
				int day = getDayNumber(time);
				result = timeOnly ? getTimeString(timeHM) : getDayTimeString(day, timeHM);
				break;
			case weeks:
				// If weeks
				//	if interval == 1
				//		-> week day full time
				//	else
				// 		-> n day full time
				int dayNumber = getDayNumber(time);
				int week = getWeek(time);
				int dayOfWeek = dayNumber - (week - 1) * 7;
				result = timeOnly ? getWeekDayTimeString(dayOfWeek, timeHM) : getWeekDayTimeString(week, dayOfWeek, timeHM);
				break;
		}
		return result;
	}
	
	/**
	 * Produces the same label shapes as the millisecond overload, but from parts already split.
	 * For days, day is the day count; for weeks, it is the weekday number 1 to 7.
	 */
	public static String getTimeString(int week, int day, int hours, int minutes, RepeatTimeIntervalEnum repeatTimeInterval, boolean timeOnly)
	{
		String result = null;
		int[] timeHM = {hours, minutes};
		switch (repeatTimeInterval)
		{
			case days:
				result = timeOnly ? getTimeString(timeHM) : getDayTimeString(day, timeHM);
				break;
			case weeks:
				result = timeOnly ? getWeekDayTimeString(day, timeHM) : getWeekDayTimeString(week, day, timeHM);
				break;
		}
		return result;
	}
	
	/**
	 * Returns {hours, minutes} of the offset within its day and drops seconds; for example, 1 day
	 * + 13 h 45 min 30 s gives {13, 45}.
	 */
	private static int[] getTimeWithinADay(long time)
	{
		int[] result = new int[2];
		long dayMilliseconds = time % DAY_MSEC;
		// Extract the hours
		int hours = (int)(dayMilliseconds / HOUR_MSEC);
		// Extract the minutes
		int minutes = (int)((dayMilliseconds % HOUR_MSEC) / MINUTE_MSEC);
		
		result[0] = hours;
		result[1] = minutes; 
		
		return result;
	}
	
	/** Returns one based days (1st day -> 1) */
	static int getDayNumber(long milliseconds)
	{
		// Integer division truncates, so any time within the first 24 h is day 1.
		return (int)(milliseconds / DAY_MSEC) + 1; // add 1 to get day number
	}

	static int getWeek(long milliseconds)
	{
		// Uses the same scheme for weeks: 0 up to just under 7 days is week 1.
		return (int)(milliseconds / WEEK_MSEC) + 1; // add 1 to get week number
	}
	
	/** Returns zero-based days (1st day -> 0) */
	private static int[] getDayColumnNumbers(FirstDayOfWeekEnum firstDayOfWeek, List<Interval> intervals)
	{
		// The column is the zero-based day index, rotated for a Sunday-first layout so that day 6
		// (Sunday) moves to column 0 and every other day shifts right by one. A start on day 7 or
		// later gives a column of 7 or more in either layout.
		int[] array = new int[intervals.size()];
		for (int i = 0; i < array.length; i++)
		{
			int columnNumber = getDayColumnNumber(intervals.get(i));
			if (firstDayOfWeek == FirstDayOfWeekEnum.sunday)
				columnNumber = (columnNumber == 6) ? 0 : columnNumber + 1;
			array[i] = columnNumber;
		}
		return array;
	}
	
	/** Returns zero-based days (1st day -> 0) */
	private static int getDayColumnNumber(Interval interval)
	{
		return getDayNumber(interval.getStart()) - 1; // subtract 1 to get the column number
	}
	
	/** @return A list of lists of intervals having grouped similar intervals together. */
	private static List<List<Interval>> groupIntervalsByKey(List<Interval> sourceIntervals)
	{
		// A LinkedHashMap keeps groups in the order their first interval appears, which fixes the
		// slice order and the order returned by getReorderedIntervals.
		HashMap<String, List<Interval>> map = new LinkedHashMap<String, List<Interval>>();
		List<List<Interval>> result = new ArrayList<List<Interval>>();
		List<Interval> group = null;
		// Group the intervals by key
		for (Interval interval : sourceIntervals)
		{
			String key = getMapKey(interval);
			group = map.get(key);
			if (group == null)
			{
				group = new ArrayList<Interval>();
				map.put(key, group);
			}
			group.add(interval);
		}
		// add groups to the result
		for (String key : map.keySet())
		{
			result.add(map.get(key));
		}
		return result;
	}

	private static String getMapKey(Interval interval)
	{
		// Two intervals share a key when their formatted start and end times of day and their
		// value text match, whatever their day. For example, Monday and Friday 9:00 to 17:00 with
		// value true fall in one group. Because getTimeWithinADay drops seconds, intervals that
		// differ only in seconds also share a key.
		int[] start = getTimeWithinADay(interval.getStart());
		int[] finish = getTimeWithinADay(interval.getEnd());
		return getTimeString(start) + getTimeString(finish) + String.valueOf(interval.getValue());
	}

	public static int getFullTimeInMinutes(long timeInMilliseconds)
	{
		// Truncates toward zero.
		return (int)(timeInMilliseconds / MINUTE_MSEC);
	}
	
	public static long getTimeInMilliseconds(int days, String timeString, boolean timeOnly)
	{
		// Parses a time of day with HM_FORMATTER and adds it to the given zero-based day. With
		// timeOnly set, midnight is read as 24:00, so an end time reaches the start of the next
		// day. A string that fails to parse is logged and yields 0 rather than an exception.
		long result = 0;
		Date date;
		try
		{
			date = HM_FORMATTER.parse(timeString);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			// Treat 00:00 as 24:00 when requested
			if (timeOnly && hours == 0 && minutes == 0)
			{
				hours = 24;
			}
			result = getDaysInMilliseconds(days) + getHoursInMilliseconds(hours) + getMinutesInMilliseconds(minutes);
		}
		catch (ParseException e)
		{
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return result;
	}
	
	public static long getTimeInMilliseconds(int week, int day, int hours, int minutes)
	{
		// Week and day are one-based, and 0 means that part is absent: week 2, day 3, 10:30 gives
		// 7 days + 2 days + 10.5 h. Hours and minutes are not range-checked.
		long result = 0L;
		if (week != 0)
		{
			result += ScheduleUtils.getWeeksInMilliseconds(week - 1);
		}
		if (day != 0)
		{
			result += ScheduleUtils.getDaysInMilliseconds(day - 1);
		}
		result += ScheduleUtils.getHoursInMilliseconds(hours) + ScheduleUtils.getMinutesInMilliseconds(minutes);
		return result;
	}

	public static final Comparator<Interval> START_TIME_COMPARATOR = new Comparator<Interval>()
	{
		public int compare(Interval i1, Interval i2)
		{
			// Compares with relational tests rather than subtraction, so long differences are
			// never narrowed to int.
			return ((i1.getStart() > i2.getStart()) 
					? 1 
					: ((i1.getStart() < i2.getStart()) 
							? -1 
							: 0));
		}
	};
	
	public static final Comparator<Interval> DURATION_COMPARATOR = new Comparator<Interval>()
	{
		public int compare(Interval i1, Interval i2)
		{
			// Orders by length (end minus start), shortest first, using the same comparison
			// without subtraction overflow.
			return (((i1.getEnd() - i1.getStart()) > (i2.getEnd() - i2.getStart())) 
					? 1 
					: (((i1.getEnd() - i1.getStart()) < (i2.getEnd() - i2.getStart())) 
							? -1 
							: 0));
		}
	};
	
	public static int[] getWDHMValues(String timeString, RepeatTimeIntervalEnum repeatTimeInterval, boolean timeOnly, long interval)
	{
		// Reverses getTimeString and returns {week, day, hours, minutes}, leaving unused parts at
		// 0. It expects these shapes: days with interval 1 are a bare time; other days are a day
		// label with digits, then a time; weeks with interval 1 are a weekday name, then a time;
		// other weeks are a week label with digits, a weekday name, then a time. Parse failures
		// are logged and leave hours and minutes at 0.
		int[] wdhm = new int[4];
		boolean intervalIsOne = (interval == 1L);
		// Splitting is used only for the leading label tokens; the time part is taken by substring
		// because a formatted time may itself contain spaces.
		String[] strings = timeString.split("\\s"); // split by whitespace
		switch (repeatTimeInterval)
		{
			case days:
				if (intervalIsOne)
				{
					Date date;
					try
					{
						date = HM_FORMATTER.parse(timeString);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						wdhm[2] = calendar.get(Calendar.HOUR_OF_DAY);
						wdhm[3] = calendar.get(Calendar.MINUTE);
						// Treat 00:00 as 24:00 when requested
						if (timeOnly && wdhm[1] == 0 && wdhm[2] == 0 && wdhm[3] == 0)
						{
							wdhm[2] = 24;
						}
					}
					catch (ParseException e)
					{
						ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
					}
				}
				else
				{
					// getNumber pulls the digits following the day label; the time starts one
					// character past the first token.
					wdhm[1] = getNumber(strings[0]);
					String ampm = timeString.substring(strings[0].length() + 1);
					Date date;
					try
					{
						date = HM_FORMATTER.parse(ampm);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						wdhm[2] = calendar.get(Calendar.HOUR_OF_DAY);
						wdhm[3] = calendar.get(Calendar.MINUTE);
					}
					catch (ParseException e)
					{
						ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
					}
				}
				break;
			case weeks:
				if (intervalIsOne)
				{
					// The first token is a short weekday name, looked up as a number from 1 to 7.
					wdhm[1] = getDayNumber(strings[0]);
					String ampm = timeString.substring(strings[0].length() + 1);
					Date date;
					try
					{
						date = HM_FORMATTER.parse(ampm);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						wdhm[2] = calendar.get(Calendar.HOUR_OF_DAY);
						wdhm[3] = calendar.get(Calendar.MINUTE);
					}
					catch (ParseException e)
					{
						ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
					}
				}
				else
				{
					wdhm[0] = getNumber(strings[0]);
					wdhm[1] = getDayNumber(strings[1]);
					// The offset skips both tokens and the two separating spaces.
					String ampm = timeString.substring(strings[0].length() + strings[1].length() + 2);
					Date date;
					try
					{
						date = HM_FORMATTER.parse(ampm);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						wdhm[2] = calendar.get(Calendar.HOUR_OF_DAY);
						wdhm[3] = calendar.get(Calendar.MINUTE);
					}
					catch (ParseException e)
					{
						ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
					}
				}
				break;
		}
		return wdhm;
	}

	/** @return Weekdays short names ordered starting from the system locale's first day of week. */
	public static String[] getShortWeekdays()
	{
		// DateFormatSymbols indexes names by Calendar constants, 1 for Sunday to 7 for Saturday,
		// with an empty entry at 0. The two loops rotate the array to start at the locale's first
		// day and drop empty entries, so a Monday start (2) gives Monday to Saturday, then Sunday.
		List<String> array = new ArrayList<String>();
		
		// The names come from the default format locale, while the starting day comes from
		// getSystemLocale.
		DateFormatSymbols symbols = new DateFormatSymbols();
		String[] weekdays = symbols.getShortWeekdays();
		int firstDayOfWeek = getFirstDayOfweek();
		
		for (int i = firstDayOfWeek; i < weekdays.length; i++)
		{
			if (!"".equals(weekdays[i])) {
				array.add(weekdays[i]);
			}
		}
		for (int i = 0; i < firstDayOfWeek; i++)
		{
			if (!"".equals(weekdays[i])) {
				array.add(weekdays[i]);
			}
		}
		return array.toArray(new String[array.size()]);
	}
	
	public static int getNumber(String numStr)
	{
		// Find the first digit
		int firstDigitIndex = 0;
		for (; firstDigitIndex < numStr.length(); firstDigitIndex++) {
			char c = numStr.charAt(firstDigitIndex);
			if (Character.isDigit(c)) {
				break;
			}
		}
		String number = numStr.substring(firstDigitIndex);
		int result = 1;
		try {
			result = Integer.parseInt(number);
		} catch (NumberFormatException e) {
		}
		return result;
	}
	
	/** Converts specified time value from milliseconds units to the requested time units. */
	public static long getValueInUnits(long valueMilliseconds, TimeUnitsIntervalEnum timeUnits)
	{
		// Integer division truncates; for example, 5,400,000 ms at 3,600,000 ms per unit gives 1.
		return valueMilliseconds / timeUnits.getMilliseconds();
	}
	
	/** Converts specified time value from the requested time units to milliseconds. */
	public static long getValueInMilliseconds(long valueInUnits, TimeUnitsIntervalEnum timeUnits)
	{
		// The product is not checked for overflow.
		return valueInUnits * timeUnits.getMilliseconds();
	}
	
	public static String getExceptionTimeString(long timeInMilliseconds)
	{
		// Formats an absolute date and time in the default time zone.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMilliseconds);
		return MDYHM_FORMATTER.format(calendar.getTime());
	}
	
	public static String getExceptionShortTimeString(long timeInMilliseconds)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMilliseconds);
		return MDY_FORMATTER.format(calendar.getTime());
	}
	
	public static String getExceptionTimeString(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return MDYHM_FORMATTER.format(calendar.getTime());
	}
	
	public static String getExceptionShortTimeString(Date date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return MDY_FORMATTER.format(calendar.getTime());
	}

	public static String getExceptionTimeString(int year, int month, int date, int hours, int minutes)
	{
		Calendar calendar = Calendar.getInstance();
		// The month is zero-based as in Calendar, so 0 is January; seconds are set to 0.
		calendar.set(year, month, date, hours, minutes, 0);
		return MDYHM_FORMATTER.format(calendar.getTime());
	}
	
	public static String getExceptionShortTimeString(int year, int month, int date)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, date, 0, 0, 0);
		return MDY_FORMATTER.format(calendar.getTime());
	}
	
	public static long getExceptionTimeInMilliseconds(String mdyhmString)
	{
		// Because date starts as the current time, a parse failure is logged and the current time
		// is returned.
		Date date = new Date();
		try
		{
			date = MDYHM_FORMATTER.parse(mdyhmString);
		}
		catch (ParseException e)
		{
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return date.getTime();
	}
	
	public static long getExceptionShortTimeInMilliseconds(String mdyString)
	{
		Date date = new Date();
		try
		{
			date = MDY_FORMATTER.parse(mdyString);
		}
		catch (ParseException e)
		{
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return date.getTime();
	}
	
	/** Returns calendar with retrieve values of year, month, day of month, hour and minute. */
	public static Calendar getExceptionTime(String mdyhmString)
	{
		// The calendar is created before parsing, so a parse failure returns a calendar set to the
		// current time, not null.
		Calendar calendar = null;
		try
		{
			calendar = Calendar.getInstance();
			calendar.setTime(MDYHM_FORMATTER.parse(mdyhmString));
		}
		catch (ParseException e)
		{
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return calendar;
	}
	
	/** Returns calendar with retrieve values of year, month, and day of month. */
	public static Calendar getExceptionShortTime(String mdyString)
	{
		Calendar calendar = null;
		try
		{
			calendar = Calendar.getInstance();
			calendar.setTime(MDY_FORMATTER.parse(mdyString));
		}
		catch (ParseException e)
		{
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return calendar;
	}

	public static double getMaxIntervalValue(RepresentationTypeEnum representationType, RepresentationModeEnum representationMode, IntervalsDefinitionEnum definition, ValueTypeEnum valueType, Collection<Interval> intervals, Object initialValue)
	{
		// Finds the largest value as a double. In intervals mode, a week representation or a
		// priority list of ranges seeds the search with initialValue, which must then be of the
		// matching wrapper type. For onOff the result is 1 when any interval is TRUE, when the
		// seed is true, or when nothing set bvalue, and 0 otherwise. For integer and double it is
		// the maximum, or 0 when there is neither a seed nor an interval.
		double result = 0.0d;
		switch (valueType)
		{
			case onOff:
				Boolean bvalue = null;
				if (representationMode == RepresentationModeEnum.intervals)
				{
					// Start from the initial value for week representation type
					if (representationType == RepresentationTypeEnum.week || definition == IntervalsDefinitionEnum.listOfRangesWithPriority)
					{
						bvalue = ((Boolean) initialValue).booleanValue();
					}
				}
				for (Interval interval : intervals)
				{
					Boolean currentValue = (Boolean) interval.getValue();
					if (currentValue != null && currentValue.equals(Boolean.TRUE))
					{
						bvalue = Boolean.TRUE;
						break;
					}
				}
				// The == test compares identity. Autoboxing the seed goes through Boolean.valueOf,
				// which returns the cached TRUE, so a true seed does match Boolean.TRUE.
				result = bvalue == null || bvalue == Boolean.TRUE ? 1 : 0;
				break;
			case integer:
				Integer ivalue = null;
				if (representationMode == RepresentationModeEnum.intervals)
				{
					// Start from the initial value for week representation type
					if (representationType == RepresentationTypeEnum.week || definition == IntervalsDefinitionEnum.listOfRangesWithPriority)
					{
						ivalue = ((Integer) initialValue).intValue();
					}
				}
				for (Interval interval : intervals)
				{
					Integer currentValue = (Integer) interval.getValue();
					if (ivalue == null || currentValue > ivalue)
					{
						ivalue = currentValue;
					}
				}
				result = ivalue == null ? 0 : ivalue.intValue();
				break;
			case double_:
				Double dvalue = null;
				if (representationMode == RepresentationModeEnum.intervals)
				{
					// Start from the initial value for week representation type
					if (representationType == RepresentationTypeEnum.week || definition == IntervalsDefinitionEnum.listOfRangesWithPriority)
					{
						dvalue = ((Double) initialValue).doubleValue();
					}
				}
				for (Interval interval : intervals)
				{
					Double currentValue = (Double) interval.getValue();
					if (dvalue == null || currentValue > dvalue)
					{
						dvalue = currentValue;
					}
				}
				result = dvalue == null ? 00D : dvalue.doubleValue();
				break;
		}
		return result;
	}
	
	public static double getMinIntervalValue(RepresentationTypeEnum representationType, RepresentationModeEnum representationMode, IntervalsDefinitionEnum definition, ValueTypeEnum valueType, Collection<Interval> intervals, Object initialValue)
	{
		// Mirrors getMaxIntervalValue. For onOff the result is 0 as soon as any interval is FALSE
		// or the seed is false; for integer and double it is the minimum.
		double result = 0.0D;
		switch (valueType)
		{
			case onOff:
				Boolean bvalue = null;
				if (representationMode == RepresentationModeEnum.intervals)
				{
					// Start from the initial value for week representation type
					if (representationType == RepresentationTypeEnum.week || definition == IntervalsDefinitionEnum.listOfRangesWithPriority)
					{
						bvalue = ((Boolean) initialValue).booleanValue();
					}
				}
				for (Interval interval : intervals)
				{
					Boolean currentValue = (Boolean) interval.getValue();
					if (currentValue != null && currentValue.equals(Boolean.FALSE))
					{
						bvalue = Boolean.FALSE;
						break;
					}
				}
				result = bvalue == null || bvalue == Boolean.TRUE ? 1 : 0;
				break;
			case integer:
				Integer ivalue = null;
				if (representationMode == RepresentationModeEnum.intervals)
				{
					// Start from the initial value for week representation type
					if (representationType == RepresentationTypeEnum.week || definition == IntervalsDefinitionEnum.listOfRangesWithPriority)
					{
						ivalue = ((Integer) initialValue).intValue();
					}
				}
				for (Interval interval : intervals)
				{
					Integer currentValue = (Integer) interval.getValue();
					if (ivalue == null || currentValue < ivalue)
					{
						ivalue = currentValue;
					}
				}
				result = ivalue == null ? 0 : ivalue.intValue();
				break;
			case double_:
				Double dvalue = null;
				if (representationMode == RepresentationModeEnum.intervals)
				{
					// Start from the initial value for week representation type
					if (representationType == RepresentationTypeEnum.week || definition == IntervalsDefinitionEnum.listOfRangesWithPriority)
					{
						dvalue = ((Double) initialValue).doubleValue();
					}
				}
				for (Interval interval : intervals)
				{
					Double currentValue = (Double) interval.getValue();
					if (dvalue == null || currentValue < dvalue)
					{
						dvalue = currentValue;
					}
				}
				result = dvalue == null ? 00D : dvalue.doubleValue();
				break;
		}
		return result;
	}

	public static double getValue(ValueTypeEnum valueType, Object value)
	{
		// Maps a value of the given type to a double, with true as 1 and false as 0. The casts
		// throw ClassCastException if the value's class does not match the type.
		double result = 0.0d;
		switch (valueType)
		{
			case onOff:
				result = (boolean) value ? 1 : 0;
				break;
			case integer:
				result = ((Integer) value).doubleValue();
				break;
			case double_:
				result = ((Double) value).doubleValue();
				break;
		}
		return result;
	}
	
	public static int getCalendarFirstDayOfWeek(FirstDayOfWeekEnum firstDayOfWeek)
	{
		// Every value other than sunday maps to Calendar.MONDAY.
		int result;
		switch (firstDayOfWeek)
		{
			case sunday:
				result = Calendar.SUNDAY;
				break;
			default:
				result = Calendar.MONDAY;
				break;
		}
		return result;
	}
	
	public static FirstDayOfWeekEnum getFirstDayOfWeek(Schedule schedule)
	{
		// Only calendar schedules repeating by weeks store their own first day of week
		if (schedule.getRepresentationType() == RepresentationTypeEnum.calendar && schedule.getRepeatTimeInterval() == RepeatTimeIntervalEnum.weeks)
		{
			return schedule.getFirstDayOfWeek();
		}
		else
		{
			return getScheduleFirstDayOfWeek();
		}
	}
	
	private static void initDayNames()
	{
		// Short weekday names are indexed by Calendar constants (1 Sunday to 7 Saturday). Indices
		// 2 to 7 become day numbers 1 to 6 (Monday to Saturday), and index 1 (Sunday) becomes 7,
		// so day 1 is Monday whatever the locale's first day.
		String[] daySet = new DateFormatSymbols().getShortWeekdays();
		for (int i = 2; i < daySet.length; i++)
		{
			dayNumber2DayWeek.put(i - 1, daySet[i]);
			dayWeek2DayNumber.put(daySet[i], i - 1);
		}
		dayNumber2DayWeek.put(7, daySet[1]);
		dayWeek2DayNumber.put(daySet[1], 7);
	}
	
	/** Converts specified time value from milliseconds units to the requested time units. */
	public static long getValueInUnits(long valueMilliseconds, RepresentationTypeEnum representation, RepeatTimeIntervalEnum repeatInterval, TimeUnitsIntervalEnum units)
	{
		// For the calendar representation the unit is the repeat interval's length, for example a
		// count of weeks for weekly repeats; for time units it is the chosen unit. Any other
		// representation gives 0.
		long result = 0L;
		switch (representation)
		{
			case calendar:
				result = valueMilliseconds / repeatInterval.getMilliseconds();
				break;
			case timeUnits:
				result = getValueInUnits(valueMilliseconds, units);
				break;
		}
		return result;
	}
	
	/** Converts specified time value from the requested time units to milliseconds. */
	public static long getValueInMilliseconds(long valueInUnits, RepresentationTypeEnum representation, RepeatTimeIntervalEnum repeatInterval, TimeUnitsIntervalEnum units)
	{
		// Inverse of the method above, with the same split between representations.
		long result = 0L;
		switch (representation)
		{
			case calendar:
				result = valueInUnits * repeatInterval.getMilliseconds();
				break;
			case timeUnits:
				result = getValueInMilliseconds(valueInUnits, units);
				break;
		}
		return result;
	}
	
	@SuppressWarnings("deprecation")
	public static Locale getSystemLocale()
	{
		// Reads locale properties in a privileged block, with user.language defaulting to en. A
		// user.region value such as "US_WIN" is split into country US and variant WIN. Without
		// user.region, user.country and user.variant are used, each defaulting to empty.
		String language = AccessController.doPrivileged(new GetPropertyAction("user.language", "en"));
		String country = AccessController.doPrivileged(new GetPropertyAction("user.region"));

		String variant;

		if (country != null)
		{
			int i = country.indexOf('_');
			if (i >= 0)
			{
				variant = country.substring(i + 1);
				country = country.substring(0, i);
			}
			else
			{
				variant = "";
			}
		}
		else
		{
			country = AccessController.doPrivileged(new GetPropertyAction("user.country", ""));
			variant = AccessController.doPrivileged(new GetPropertyAction("user.variant", ""));
		}

		return getInstance(language, country, variant);
	}
	
	private static Locale getInstance(String language, String country, String variant)
	{
		// Throws NullPointerException when any part is null; getSystemLocale always passes
		// non-null parts.
		if (language == null || country == null || variant == null)
		{
			throw new NullPointerException();
		}
		return new Locale(language, country, variant);
	}
	
	private static int getFirstDayOfweek()
	{
		// Returns the first day of the week that Calendar uses for the system locale, as a
		// Calendar constant.
		return Calendar.getInstance(getSystemLocale()).getFirstDayOfWeek();
	}
	
	public static FirstDayOfWeekEnum getScheduleFirstDayOfWeek()
	{
		// Only a Sunday start maps to sunday; every other first day, such as Saturday, is treated
		// as monday.
		return (getFirstDayOfweek() == Calendar.SUNDAY) ? FirstDayOfWeekEnum.sunday : FirstDayOfWeekEnum.monday;
	}
	
}
