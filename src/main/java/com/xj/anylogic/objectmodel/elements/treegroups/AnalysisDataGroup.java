/*
 * Tree group whose children are the analysis data elements of its AbstractContainerElement parent,
 * in the order that list returns them.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.List;

public class AnalysisDataGroup extends AbstractGroup {

    public AnalysisDataGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public String getName() {
        return UiStrings.ANALYSIS_DATA;
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        List elements = ((AbstractContainerElement) this.parent).getAnalysisDataElements();
        // Every list element must be an ITreeNode, or toArray throws ArrayStoreException.
        return (ITreeNode[]) elements.toArray(new ITreeNode[elements.size()]);
    }

    @Override
    public long getGroupTypeId() {
        return 1;
    }
}
