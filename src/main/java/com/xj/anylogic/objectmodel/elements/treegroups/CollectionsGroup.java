/*
 * Tree group showing the collection variables of its container parent, sorted by their natural
 * ordering.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionsGroup extends AbstractGroup {

    public CollectionsGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        AbstractContainerElement container = (AbstractContainerElement) getParent();
        // Sorting a copy leaves the container's own list order unchanged; the elements must be
        // mutually Comparable, or sort throws ClassCastException.
        List nodes = new ArrayList<>(container.getCollectionVariables());
        Collections.sort(nodes);
        return (ITreeNode[]) nodes.toArray(new ITreeNode[nodes.size()]);
    }

    @Override
    public String getName() {
        return UiStrings.COLLECTIONS;
    }

    @Override
    public long getGroupTypeId() {
        return 2;
    }
}
