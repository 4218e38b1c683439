/*
 * Three rack directions for a Storage, each pairing an engine constant string with a
 * FlowChartTexts label. getText supplies the label for display and getEngineConstant supplies the
 * constant through EngineConstantProvider; Storage defaults to noDirection.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.EngineConstantProvider;
import com.xj.anylogic.diagram.FlowChartTexts;

/**
 * Direction of a {@link Storage} element.
 */
public enum StorageDirectionEnum implements IHumanReadable, EngineConstantProvider {
    noDirection("PALLET_RACK_NO_DIRECTION", FlowChartTexts.DIRECTION_NONE),
    leftToRight("PALLET_RACK_LEFT_TO_RIGHT", FlowChartTexts.DIRECTION_LEFT_TO_RIGHT),
    rightToLeft("PALLET_RACK_RIGHT_TO_LEFT", FlowChartTexts.DIRECTION_RIGHT_TO_LEFT);

    /**
     * Set once per constant at construction and returned unchanged by getEngineConstant.
     */
    private String engineConstant;
    private String text;
    StorageDirectionEnum(String engineConstant, String text){
        this.engineConstant = engineConstant;
        this.text=text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getEngineConstant() {
        return this.engineConstant;
    }
}
