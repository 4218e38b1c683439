/*
 * Tree group listing the connectors of its ActiveObjectClass parent; a parent of any other type
 * makes getTreeChildren throw ClassCastException.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

public class ConnectorsGroup extends AbstractGroup {

    public ConnectorsGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        ActiveObjectClass boClass = (ActiveObjectClass) this.getParent();
        List<ITreeNode> connectors = new ArrayList<ITreeNode>();
        // The connectors are copied into a new list, so the returned array is separate from the
        // class's connector collection.
        connectors.addAll(boClass.getConnectors());
        return connectors.toArray(new ITreeNode[connectors.size()]);
    }

    @Override
    public String getName() {
        return UiStrings.CONNECTORS;
    }

    @Override
    public long getGroupTypeId() {
        return 13; // any unique value
    }
}
