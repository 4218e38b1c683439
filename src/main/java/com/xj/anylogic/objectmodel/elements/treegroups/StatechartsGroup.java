/*
 * Lists a class's statecharts in their own order. When any statechart elements are unresolved, it
 * appends a lazily built group that holds them.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

public class StatechartsGroup extends AbstractGroup {
	/**
	 * Stays null until the first getTreeChildren call that finds statechart elements, so
	 * getUnresolvedGroup may return null before then.
	 */
	private UnresolvedStatechartElementsGroup unresolvedGroup;

	public StatechartsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass parent = ((ActiveObjectClass) getParent());
		// With no statechart elements at all, the group is empty and the unresolved group is never
		// created.
		if (0 == parent.getStateChartElements().size()) {
			return new ITreeNode[0];
		}

		List<ITreeNode> list = new ArrayList<>();
		list.addAll(parent.getStatecharts());
		if (unresolvedGroup == null) {
			unresolvedGroup = new UnresolvedStatechartElementsGroup(this);
		}
		// The unresolved group is added last, and only when it has children.
		if (unresolvedGroup.getTreeChildren().length > 0) {
			list.add(unresolvedGroup);
		}
		return list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.STATECHARTS;
	}

	public UnresolvedStatechartElementsGroup getUnresolvedGroup() {
		return unresolvedGroup;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.STATECHARTS_GROUP_ID;
	}

}
