/*
 * Base for placeholder agent elements. Each one carries a FlowChartsUsage tag, set by the
 * package-private constructor that subclasses call, sits in the tree with no parent and no
 * children (both null), and reports the type name "Fake Agent".
 */
package com.xj.anylogic.objectmodel.elements.agents;

import com.xj.anylogic.objectmodel.elements.FlowChartsUsage;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.diagram.ElementNames;

public class FakeAgent extends AbstractGraphicalElement {

    private FlowChartsUsage flowChartsUsage;

    /**
     * Leaves flowChartsUsage null; only the two-argument constructor sets it.
     */
    public FakeAgent() {
        super(ElementNames.FAKE_AGENT);
    }

    FakeAgent(FlowChartsUsage flowChartsUsage, String name) {
        super(name);
        this.flowChartsUsage = flowChartsUsage;
    }


    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return null;
    }


    @Override
    public String getObjectTypeName() {
        return "Fake Agent";
    }

    public FlowChartsUsage getFlowChartsUsage() {
        return flowChartsUsage;
    }
}
