/*
 * Tree group showing the custom distributions of its container parent, sorted by their natural
 * ordering.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomDistributionsGroup extends AbstractGroup {

    public CustomDistributionsGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        AbstractContainerElement container = (AbstractContainerElement) getParent();
        // Sorting a copy keeps the container's list order unchanged; the elements must be mutually
        // Comparable.
        List nodes = new ArrayList<>(container.getCustomDistributions());
        Collections.sort(nodes);
        return (ITreeNode[]) nodes.toArray(new ITreeNode[nodes.size()]);
    }

    @Override
    public String getName() {
        return UiStrings.CUSTOM_DISTRIBUTIONS;
    }

    @Override
    public long getGroupTypeId() {
        // With the base id formula this gives -26 * 10^15 minus the parent's id.
        return 26L; // any unique value
    }
}
