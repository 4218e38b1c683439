/*
 * Fake agent tagged with FlowChartsUsage.ENTITY and named ElementNames.ENTITY_FAKE_AGENT; it adds
 * nothing else to FakeAgent.
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.FlowChartsUsage;
import com.xj.anylogic.diagram.ElementNames;

public class EntityFakeAgent extends FakeAgent{
    public EntityFakeAgent() {
        super(FlowChartsUsage.ENTITY, ElementNames.ENTITY_FAKE_AGENT);
    }
}
