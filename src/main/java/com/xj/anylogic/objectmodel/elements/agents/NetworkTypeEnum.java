/*
 * Lists the network types offered for agent connections; unlike the layout and neighborhood enums,
 * each value carries only its display text from FlowChartTexts and has no engine constant.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum NetworkTypeEnum implements IHumanReadable {
    USER_DEF(FlowChartTexts.USER_DEFINED),
    RANDOM(FlowChartTexts.RANDOM),
    DISTANCE_BASED(FlowChartTexts.DISTANCE_BASED),
    RING_LATTICE(FlowChartTexts.RING_LATTICE),
    SMALL_WORLD(FlowChartTexts.SMALL_WORLD),
    SCALE_FREE(FlowChartTexts.SCALE_FREE);

   private String text;

    private NetworkTypeEnum(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

}
