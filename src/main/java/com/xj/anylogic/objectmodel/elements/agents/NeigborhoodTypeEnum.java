/*
 * Lists the two neighborhood choices, each with an engine constant string and display text from
 * FlowChartTexts.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum NeigborhoodTypeEnum  implements IHumanReadable {
    MOORE("NEIGHBORHOOD_MOORE", FlowChartTexts.MOORE),
    /**
     * The constant name EUCLIDIAN is spelled differently from its engine string
     * NEIGHBORHOOD_EUCLIDEAN, so look values up by comparing getEngineV6Constant, not by valueOf
     * on the suffix.
     */
    EUCLIDIAN("NEIGHBORHOOD_EUCLIDEAN", FlowChartTexts.EUCLIDEAN);
    private final String engineV6Constant;
    private String text;

    private NeigborhoodTypeEnum(String engineV6Constant, String text) {
        this.engineV6Constant = engineV6Constant;
        this.text = text;
    }

    public String getEngineV6Constant() {
        return engineV6Constant;
    }

    @Override
    public String getText() {
        return text;
    }
}
