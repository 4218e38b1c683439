/*
 * Merges a container's functions and table functions into one sorted list. Both kinds appear
 * interleaved by their natural ordering rather than in two blocks.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FunctionsGroup extends AbstractGroup{

	public FunctionsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		List list = new ArrayList<>();
		// The parent is cast to AbstractContainerElement, so this group works under any container,
		// not only an ActiveObjectClass.
		AbstractContainerElement parent = ((AbstractContainerElement) getParent());
		list.addAll(parent.getFunctions());
		list.addAll(parent.getTableFunctions());
		Collections.sort(list);
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.FUNCTIONS;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.FUNCTIONS_GROUP_ID;
	}

}
