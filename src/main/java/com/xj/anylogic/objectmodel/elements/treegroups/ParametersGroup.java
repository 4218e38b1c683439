/*
 * Lists a class's parameters, sorted through ModelUtilities.sortList, as a tree group.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.diagram.UiStrings;

import java.util.List;

public class ParametersGroup extends AbstractGroup{

	public ParametersGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public String getName() {
		return UiStrings.PARAMETERS;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Reads the inherited parent field directly rather than calling getParent(). The parent
		// must be an ActiveObjectClass or the cast throws.
		List list = ModelUtilities.sortList(((ActiveObjectClass)parent).getParameters());
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.PARAMETERS_GROUP_ID;
	}

}
