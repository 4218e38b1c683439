/*
 * Two policies for a queue that runs out of room: extend into free space, or crowd round at its
 * end. Each constant pairs an engine constant string, returned by getEngineConstant, with display
 * text from FlowChartTexts, returned by getText.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum ExceededQueuePolicyEnum implements IHumanReadable, EngineConstantProvider {
    EXTEND_QUEUE_TO_THE_FREE_SPACE("EXCEEDED_QUEUE_EXTEND_TO_THE_FREE_SPACE", FlowChartTexts.EXTEND_QUEUE_TO_THE_FREE_SPACE),
    CROWD_ROUND_AT_THE_QUEUE_END("EXCEEDED_QUEUE_CROWD_ROUND_AT_THE_END", FlowChartTexts.CROWD_ROUND_AT_THE_QUEUE_END);

    private final String engineConstant;

    @Override
    public String getText() {
        return text;
    }

    private String text;


    ExceededQueuePolicyEnum(String engineConstant, String text) {
        this.engineConstant = engineConstant;
        this.text = text;
    }

    @Override
    public String getEngineConstant() {
        return engineConstant;
    }
}
