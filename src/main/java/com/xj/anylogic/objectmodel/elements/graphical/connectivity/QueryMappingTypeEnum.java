/*
 * Enumerates the two query mapping choices, active object and collection, each holding a fixed
 * FlowChartTexts string that getText returns for IHumanReadable callers.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connectivity;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum QueryMappingTypeEnum implements IHumanReadable {
    ACTIVE_OBJECT(FlowChartTexts.ACTIVE_OBJECT),
    COLLECTION(FlowChartTexts.COLLECTION);

    private String text;

    private QueryMappingTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
