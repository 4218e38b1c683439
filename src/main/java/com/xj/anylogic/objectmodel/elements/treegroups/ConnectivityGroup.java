/*
 * Tree group gathering a container's data connectivity elements into one flat child list.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

public class ConnectivityGroup extends AbstractGroup {

    public ConnectivityGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        AbstractContainerElement boClass = (AbstractContainerElement) this.getParent();
        List<ITreeNode> children = new ArrayList<ITreeNode>();
        // Children appear grouped by kind in this fixed sequence: databases, queries, tables,
        // inserts, updates, text files, then Excel files, each kind in the order its getter
        // returns.
        children.addAll(boClass.getDatabases());
        children.addAll(boClass.getQueries());
        children.addAll(boClass.getTables());
        children.addAll(boClass.getInserts());
        children.addAll(boClass.getUpdates());
        children.addAll(boClass.getTextFiles());
        children.addAll(boClass.getExcelFiles());
        return children.toArray(new ITreeNode[children.size()]);
    }

    @Override
    public String getName() {
        return UiStrings.CONNECTIVITY;
    }

    @Override
    public long getGroupTypeId() {
        return 17; // any unique value
    }

}
