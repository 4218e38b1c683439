/*
 * Three ways to order events scheduled for the same time: FIFO, LIFO or random. Each holds an
 * engine constant string that includes the "Engine." prefix, plus display text for getText.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum SelectionModeForSimultaneousEventsEnum implements IHumanReadable {

    /**
     * Unlike ModelTimeUnitEnum, whose constant names carry no class prefix, these strings are
     * already qualified with "Engine.".
     */
    FIFO("Engine.EVENT_SELECTION_FIFO", FlowChartTexts.SIMULTANEOUS_EVENTS_FIFO),
    LIFO("Engine.EVENT_SELECTION_LIFO", FlowChartTexts.SIMULTANEOUS_EVENTS_LIFO),
    random("Engine.EVENT_SELECTION_RANDOM", FlowChartTexts.SIMULTANEOUS_EVENTS_RANDOM);

    private final String engineConstant;
    private String text;

    SelectionModeForSimultaneousEventsEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * This is not an override, since this enum does not implement EngineConstantProvider, so it
     * can be called only through this type.
     */
    public String getEngineConstant() {
        return engineConstant;
    }
}
