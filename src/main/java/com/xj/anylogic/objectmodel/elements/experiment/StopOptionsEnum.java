/*
 * Three stop options. Each carries display text for getText and overrides toString with a fixed
 * English phrase. getValueByString matches only those phrases and throws for anything else.
 * accessibleValues returns the options to offer, depending on whether a calendar model is in use.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum StopOptionsEnum implements IHumanReadable {
    /**
     * Overriding toString means toString and name() differ here, for example "Never" versus
     * "STOP_NEVER"; getValueByString depends on the toString text.
     */
    STOP_AT_TIME(FlowChartTexts.STOP_AT_TIME) {
        public String toString() {
            return "Stop at specified time";
        }
    },
    STOP_AT_DATE(FlowChartTexts.STOP_AT_DATE) {
        public String toString() {
            return "Stop at specified date";
        }
    },
    STOP_NEVER(FlowChartTexts.STOP_NEVER) {
        public String toString() {
            return "Never";
        }
    };


    private String text;
    StopOptionsEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * "Never" gives STOP_NEVER, while "STOP_NEVER", a getText string or null throw
     * IllegalArgumentException.
     */
    public static StopOptionsEnum getValueByString(String name) {
        if (STOP_AT_DATE.toString().equals(name)) {
            return STOP_AT_DATE;
        }
        if (STOP_AT_TIME.toString().equals(name)) {
            return STOP_AT_TIME;
        }
        if (STOP_NEVER.toString().equals(name)) {
            return STOP_NEVER;
        }
        throw new IllegalArgumentException("Unknown string: " +name);
    }

    /**
     * Builds a new array on each call with STOP_NEVER first; STOP_AT_DATE is included only when
     * useCalendarModel is true.
     */
    public static StopOptionsEnum[] accessibleValues(boolean useCalendarModel) {
        if (useCalendarModel) {
            return new StopOptionsEnum[] {STOP_NEVER, STOP_AT_TIME, STOP_AT_DATE};
        } else {
            return new StopOptionsEnum[] {STOP_NEVER, STOP_AT_TIME};
        }
    }
}
