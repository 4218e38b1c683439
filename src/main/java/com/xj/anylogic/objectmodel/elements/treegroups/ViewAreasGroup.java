/*
 * Lists a container's view areas in sorted order as a tree group.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewAreasGroup extends AbstractGroup {

	public ViewAreasGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		AbstractContainerElement parent = ((AbstractContainerElement) getParent());
		// Copies the view areas before sorting, so the container's own collection keeps its order;
		// any AbstractContainerElement may be the parent.
		List list = new ArrayList<>(parent.getViewAreas());
		Collections.sort(list);
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.VIEW_AREAS;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.VIEW_AREAS_GROUP_ID;
	}

}
