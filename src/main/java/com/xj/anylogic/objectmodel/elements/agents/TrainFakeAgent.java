/*
 * Fake agent tagged with FlowChartsUsage.TRAIN and named ElementNames.TRAIN_FAKE_AGENT; everything
 * else comes from FakeAgent.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.FlowChartsUsage;
import com.xj.anylogic.diagram.ElementNames;

public class TrainFakeAgent extends FakeAgent{
    public TrainFakeAgent() {
        super(FlowChartsUsage.TRAIN, ElementNames.TRAIN_FAKE_AGENT);
    }
}
