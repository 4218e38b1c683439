// A small stand-in for the simulation engine's date utilities, written from this project's calls
// (ExperimentModelTimeProperties, ModelUtilities.getEventFirstDate). Dates use the default time zone.
package com.xj.anylogic.engine;

import java.util.Calendar;
import java.util.Date;

public final class Utilities {

	/** The same date at 00:00:00.000. */
	public static Date dropTime(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * Adds amount units of a java.util.Calendar field (as ModelTimeUnitEnum.getCalendarConstant
	 * gives them; 2 is Calendar.MONTH). A fraction is that share of the next whole unit: 1.5 months
	 * from 1 January is 1 February plus half of February.
	 */
	public static Date addToDate(Date date, int calendarField, double amount) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int whole = (int) Math.floor(amount);
		c.add(calendarField, whole);
		long t = c.getTimeInMillis();
		if (amount != whole) {
			c.add(calendarField, 1);
			t += Math.round((amount - whole) * (c.getTimeInMillis() - t));
		}
		return new Date(t);
	}

	/** The first moment strictly after date whose time of day is hour:minute:second. */
	public static Date getDateWithTimeNextTo(Date date, int hour, int minute, int second) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, second);
		c.set(Calendar.MILLISECOND, 0);
		if (!c.getTime().after(date)) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTime();
	}
}
