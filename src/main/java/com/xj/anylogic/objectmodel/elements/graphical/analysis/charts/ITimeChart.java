/*
 * Declares the time-window and axis-label accessors a time-based chart must provide.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.graphical.TimeoutUnitEnum;

public interface ITimeChart {
	
	/**
	 * A date pattern with day, month and four-digit year, then a 24-hour clock time with seconds.
	 */
	public static final String DEFAULT_CUSTOM_FORMAT = "dd.MM.yyyy HH:mm:ss";

	String getTimeWindowExpression();
	void setTimeWindowExpression(String val);
	
	TimeoutUnitEnum getTimeWindowUnits();
	void setTimeWindowUnits(TimeoutUnitEnum newValue);
	
	TimeWindowsMovementTypeEnum getTimeWindowsMovementType();
	void setTimeWindowsMovementType(TimeWindowsMovementTypeEnum type);

	LabelFormatEnum getLabelFormat();
	void setLabelFormat(LabelFormatEnum type);
	
	String getCustomLabelFormat();
	void setCustomLabelFormat(String format);
}
