/*
 * Two slope kinds, angle and dz, each holding a FlowChartTexts constant that getText returns as
 * its human-readable label.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum SlopeTypeEnum  implements IHumanReadable {

    angle(FlowChartTexts.SLOPE_TYPE_ANGLE), dz(FlowChartTexts.SLOPE_TYPE_DZ);


    private String text;
    SlopeTypeEnum(String text){
        this.text=text;
    }

    @Override
    public String getText() {
        return text;
    }
}
