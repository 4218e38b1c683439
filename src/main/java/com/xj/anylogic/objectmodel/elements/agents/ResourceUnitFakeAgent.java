/*
 * Fake agent tagged with FlowChartsUsage.RESOURCE_UNIT and named
 * ElementNames.RESOURCE_UNIT_FAKE_AGENT; everything else comes from FakeAgent.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.FlowChartsUsage;
import com.xj.anylogic.diagram.ElementNames;

public class ResourceUnitFakeAgent extends FakeAgent{
    public ResourceUnitFakeAgent() {
        super(FlowChartsUsage.RESOURCE_UNIT, ElementNames.RESOURCE_UNIT_FAKE_AGENT);
    }
}
