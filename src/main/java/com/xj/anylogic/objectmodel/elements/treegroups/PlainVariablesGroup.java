/*
 * Lists a container's plain variables in sorted order as a tree group.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain variables group tree element
 */
public class PlainVariablesGroup extends AbstractGroup{

	public PlainVariablesGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Any AbstractContainerElement may be the parent. The variables are copied before sorting,
		// so the container's own list keeps its order.
		AbstractContainerElement parent = ((AbstractContainerElement) getParent());
		List list = new ArrayList<>(parent.getPlainVariables());
		Collections.sort(list);
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.PLAIN_VARIABLES;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.PLAIN_VARIABLES_GROUP_ID;
	}

}
