/*
 * Lists a class's events as a sorted tree group under a fixed label and group type id.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventsGroup extends AbstractGroup{

	public EventsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass parent = ((ActiveObjectClass) getParent());
		List list = new ArrayList<>(parent.getEvents());
		// Sorts a copy, so the class's own event list keeps its order; events sort by their
		// natural ordering.
		Collections.sort(list);
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.EVENTS;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.EVENTS_GROUP_ID;
	}

}
