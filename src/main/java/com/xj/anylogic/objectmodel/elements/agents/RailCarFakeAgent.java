/*
 * Fake agent tagged with FlowChartsUsage.RAIL_CAR and named ElementNames.RAIL_CAR_FAKE_AGENT;
 * everything else comes from FakeAgent.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.FlowChartsUsage;
import com.xj.anylogic.diagram.ElementNames;

public class RailCarFakeAgent extends FakeAgent{
    public RailCarFakeAgent() {
        super(FlowChartsUsage.RAIL_CAR, ElementNames.RAIL_CAR_FAKE_AGENT);
    }
}
