/*
 * Lists a container's schedules in sorted order as a tree group.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Schedules group tree element
 */
public class SchedulesGroup extends AbstractGroup {

	public SchedulesGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		List list = new ArrayList<>();
		// Schedules are copied before sorting, so the container's own collection is not reordered;
		// each schedule must be Comparable.
		list.addAll(((AbstractContainerElement) getParent()).getSchedules());
		Collections.sort(list);
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.SCHEDULES;
	}

	@Override
	protected long getGroupTypeId() {
		return GroupIDs.SCHEDULES_GROUP_ID;
	}

}
