/*
 * Tree group showing only the top-level dimensions of a Model parent, ordered by
 * ModelUtilities.sortList.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

public class DimensionsGroup extends AbstractGroup {

    public DimensionsGroup(ITreeNode parent) {
        super(parent);
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        Model aoClass = (Model) getParent();
        List<Dimension> rootDimensions = new ArrayList<Dimension>();
        for (Dimension dimension : aoClass.getDimensions()) {
            // A dimension with no super-dimension reference is a root; dimensions that have one
            // are left out of this level.
            if (dimension.getSuperDimensionReference() == null) {
                rootDimensions.add(dimension);
            }
        }
        rootDimensions = ModelUtilities.sortList(rootDimensions);
        return rootDimensions.toArray(new ITreeNode[rootDimensions.size()]);
    }

    @Override
    public String getName() {
        return UiStrings.DIMENSIONS;
    }

    @Override
    public long getGroupTypeId() {
        // Gives the group id -4 * 10^15 minus the model's id.
        return 4; // any unique value
    }
}
