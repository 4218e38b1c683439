/*
 * Lists timeout time units, each with an engine MTU code string, an engine calendar unit code
 * string and a display text; the two code getters are marked @CodeGenMethod. MODEL_TIME_UNIT
 * carries null for both codes, so callers of either getter must handle null for it, while every
 * other constant has a non-null pair such as hour() and HOUR. DEFAULT_VALUE names MODEL_TIME_UNIT
 * as the default.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.util.CodeGenMethod;

public enum TimeoutUnitEnum implements IHumanReadable {
    MODEL_TIME_UNIT(
            null, null,
            FlowChartTexts.TIMEOUT_UNIT_MODEL_TIME),
    SECOND(
            "second()", "SECOND",
            FlowChartTexts.TIMEOUT_UNIT_SECOND),
    MINUTE(
            "minute()", "MINUTE",
            FlowChartTexts.TIMEOUT_UNIT_MINUTE),
    HOUR("hour()", "HOUR", FlowChartTexts.TIMEOUT_UNIT_HOUR),
    DAY("day()", "DAY", FlowChartTexts.TIMEOUT_UNIT_DAY),
    WEEK("week()", "WEEK", FlowChartTexts.TIMEOUT_UNIT_WEEK),
    MONTH("month()", "MONTH", FlowChartTexts.TIMEOUT_UNIT_MONTH),
    YEAR("year()", "YEAR", FlowChartTexts.TIMEOUT_UNIT_YEAR);

    private final String engineMTUCode;
    private final String engineCalendarUnitCode;
    private final String text;

    private TimeoutUnitEnum(String engineMTUCode, String engineCalendarUnitCode, String text) {
        this.engineMTUCode = engineMTUCode;
        this.engineCalendarUnitCode = engineCalendarUnitCode;
        this.text = text;
    }

    @CodeGenMethod
    public String getEngineMTUCode() {
        return engineMTUCode;
    }

    @CodeGenMethod
    public String getEngineCalendarUnitCode() {
        return engineCalendarUnitCode;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Declared after the constants, which is legal because enum constants are initialized first;
     * it equals MODEL_TIME_UNIT, whose codes are both null.
     */
    public static final TimeoutUnitEnum DEFAULT_VALUE = MODEL_TIME_UNIT;


}
