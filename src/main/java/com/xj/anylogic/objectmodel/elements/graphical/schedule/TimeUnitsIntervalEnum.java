/*
 * Lists the time units a schedule can repeat in, each with its engine constant name, its length in
 * milliseconds and its display text. Units up to weeks take their length from ScheduleUtils
 * constants, while months and years use fixed counts.
 */
package com.xj.anylogic.objectmodel.elements.graphical.schedule;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.EngineConstantProvider;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum TimeUnitsIntervalEnum implements IHumanReadable, EngineConstantProvider {
	milliseconds("TIME_UNIT_MILLISECOND", 1L, FlowChartTexts.MILLISECONDS),
	seconds("TIME_UNIT_SECOND", ScheduleUtils.SECOND_MSEC, FlowChartTexts.SECONDS),
	minutes("TIME_UNIT_MINUTE", ScheduleUtils.MINUTE_MSEC, FlowChartTexts.MINUTES),
	hours("TIME_UNIT_HOUR", ScheduleUtils.HOUR_MSEC, FlowChartTexts.HOURS),
	days("TIME_UNIT_DAY", ScheduleUtils.DAY_MSEC, FlowChartTexts.DAYS),
	weeks("TIME_UNIT_WEEK", ScheduleUtils.WEEK_MSEC, FlowChartTexts.WEEKS),
	/**
	 * Fixed lengths: a month is 2,592,000,000 ms, which is 30 × 86,400,000, and a year is
	 * 31,536,000,000 ms, which is 365 × 86,400,000, so calendar length differences are ignored.
	 */
	months("TIME_UNIT_MONTH", 2592000000L, FlowChartTexts.MONTHS),
	years("TIME_UNIT_YEAR", 31536000000L, FlowChartTexts.YEARS);

	private final String engineConstant;
	private final long longValue;
	/**
	 * Unlike the other two fields this one is not final, though nothing here reassigns it.
	 */
	private String text;

	TimeUnitsIntervalEnum(String engineConstant, long longValue, String text) {
		this.engineConstant = engineConstant;
		this.longValue = longValue;
		this.text = text;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

	/**
	 * Returns the stored length; hours.getMilliseconds(), for example, gives
	 * ScheduleUtils.HOUR_MSEC.
	 */
	public long getMilliseconds() {
		return longValue;
	}

	@Override
	public String getText() {
		return text;
	}

}
