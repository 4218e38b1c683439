/*
 * Tree group listing an ActiveObjectClass's action charts, followed by a nested group of
 * unresolved action-chart elements when that group has children. The parent must be an
 * ActiveObjectClass, because getTreeChildren casts to it.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

public class ActionChartsGroup extends AbstractGroup {

    /**
     * Created on the first getTreeChildren call that finds action-chart elements; until then it is
     * null, and getUnresolvedGroup returns that null.
     */
    private UnresolvedActionChartElementsGroup unresolvedGroup;

    public ActionChartsGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        ActiveObjectClass container = (ActiveObjectClass) getParent();
        // With no action-chart elements there are no children at all, not even the unresolved
        // group.
        if (container.getActionChartElements().isEmpty()) {
            return new ITreeNode[0];
        }

        List<ITreeNode> nodes = new ArrayList<ITreeNode>(container.getActionCharts());
        if (unresolvedGroup == null) {
            unresolvedGroup = new UnresolvedActionChartElementsGroup(this);
        }
        // The unresolved group is listed after the charts, and only when it has children of its
        // own.
        if (unresolvedGroup.getTreeChildren().length > 0) {
            nodes.add(unresolvedGroup);
        }
        return nodes.toArray(new ITreeNode[nodes.size()]);
    }

    @Override
    public String getName() {
        return UiStrings.ACTION_CHARTS;
    }

    public UnresolvedActionChartElementsGroup getUnresolvedGroup() {
        return unresolvedGroup;
    }

    @Override
    public long getGroupTypeId() {
        return 18L; // any unique value
    }
}
