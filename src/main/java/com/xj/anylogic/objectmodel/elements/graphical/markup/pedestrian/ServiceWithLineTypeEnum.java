/*
 * Lists the two kinds of unit a line-based service can use. Each constant carries an engine
 * constant, the engine class name of its units, and display text from FlowChartTexts.
 * ServiceWithLine wraps the class name in its generated engine class, and the editor annotations
 * use POINT and LINEAR to hide or disable fields.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

/**
 * Типы обслуживания с линиями очередей.
 */
public enum ServiceWithLineTypeEnum implements IHumanReadable {
    /**
     * The POINT class name is the same string ServicePoint produces when its parent is not a
     * ServiceWithArea.
     */
    POINT ("SERVICE_TYPE_POINT", "ServicePoint<QueuePath>", FlowChartTexts.SERVICE_TYPE_POINT),
    LINEAR ("SERVICE_TYPE_LINEAR", "ServiceLine", FlowChartTexts.SERVICE_TYPE_LINEAR);

    private final String engineConstant;
    private final String engineServiceUnitClassName;
    private String text;

    ServiceWithLineTypeEnum(String engineConstant, String engineServiceUnitClassName, String text) {
        this.engineConstant = engineConstant;
        this.engineServiceUnitClassName = engineServiceUnitClassName;
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    public String getEngineConstant() {
        return engineConstant;
    }

    /**
     * ServiceWithLine.getEngineShapeClassName reads this value and puts it inside
     * "ServiceWLine<...>".
     */
    public String getEngineServiceUnitClassName() {
        return engineServiceUnitClassName;
    }

}
