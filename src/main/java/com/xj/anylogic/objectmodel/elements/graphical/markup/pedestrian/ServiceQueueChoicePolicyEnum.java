/*
 * Lists the six policies a line-based service can use to choose which queue to serve next. Each
 * constant pairs an engine constant name, returned through EngineConstantProvider, with display
 * text from FlowChartTexts, returned through IHumanReadable. ServiceWithLine keeps one of these
 * values and shows or hides its code fields according to the value chosen.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

/**
 * Политика выбора очереди.
 */
public enum ServiceQueueChoicePolicyEnum implements IHumanReadable, EngineConstantProvider {
    //----- Enum Items ----------------------------------------
    LONGEST_QUEUE ("SERVICE_QUEUE_LONGEST", FlowChartTexts.SERVICE_QUEUE_LONGEST),
    CLOSEST_QUEUE_STRICT ("SERVICE_QUEUE_CLOSEST_STRICT", FlowChartTexts.SERVICE_QUEUE_CLOSEST_STRICT),
    CLOSEST_QUEUE_NON_EMPTY ("SERVICE_QUEUE_CLOSEST_NON_EMPTY", FlowChartTexts.SERVICE_QUEUE_CLOSEST_NON_EMPTY),
    NEXT_ROUND_ROBIN_QUEUE ("SERVICE_QUEUE_NEXT_ROUND_ROBIN", FlowChartTexts.SERVICE_QUEUE_NEXT_ROUND_ROBIN),
    PRIORITY_QUEUE ("SERVICE_QUEUE_PRIORITY", FlowChartTexts.SERVICE_QUEUE_PRIORITY),
    /**
     * The engine constant for MANUAL is "SERVICE_QUEUE_CUSTOM", so the enum name and the constant
     * it supplies do not match.
     */
    MANUAL ("SERVICE_QUEUE_CUSTOM", FlowChartTexts.SERVICE_QUEUE_CUSTOM);

    //----- Поля ----------------------------------------------
    private final String engineConstant;
    /**
     * Set once in the constructor and only read afterwards.
     */
    private String text;

    //----- Конструкторы ----------------------------------------
    ServiceQueueChoicePolicyEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    //----- Методы -----------------------------------------------
    @Override
    public String getText() {
        return text;
    }

    /**
     * Returns the stored constant string rather than name(), which matters for MANUAL.
     */
    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
    
}
