/*
 * Fake agent tagged with FlowChartsUsage.PED and named ElementNames.PED_FAKE_AGENT; everything
 * else comes from FakeAgent.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.FlowChartsUsage;
import com.xj.anylogic.diagram.ElementNames;

public class PedFakeAgent extends FakeAgent{
    public PedFakeAgent() {
        super(FlowChartsUsage.PED, ElementNames.PED_FAKE_AGENT);
    }
}
