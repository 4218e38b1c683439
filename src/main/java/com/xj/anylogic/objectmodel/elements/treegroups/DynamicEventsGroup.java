/*
 * Lists a model class's dynamic events as a sorted tree group. The group is labelled with a fixed
 * UI string and tagged with its own group type id.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dynamic Events Group element
 */
public class DynamicEventsGroup extends AbstractGroup {

	public DynamicEventsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass parent = ((ActiveObjectClass) getParent());
		List list = new ArrayList<>(parent.getDynamicEvents());
		// Sorting a copy keeps the class's own event collection in its original order, and each
		// event must be Comparable.
		Collections.sort(list);
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.DYNAMIC_EVENTS;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.DYNAMIC_EVENTS_GROUP_ID;
	}

}
