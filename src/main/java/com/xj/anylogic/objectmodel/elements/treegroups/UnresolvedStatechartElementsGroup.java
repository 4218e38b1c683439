/*
 * Lists the unresolved statechart elements of the class that owns the parent statecharts group,
 * sorted through ModelUtilities. It reports that owner's id as its location id.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IUnique;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.diagram.UiStrings;

import java.util.List;

public class UnresolvedStatechartElementsGroup extends AbstractGroup {

	public UnresolvedStatechartElementsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		// Expects StatechartsGroup as its parent, with an ActiveObjectClass above that; any other
		// parent makes a cast throw.
		ActiveObjectClass parent = ((ActiveObjectClass) ((StatechartsGroup) getParent()).getParent());
		List list = ModelUtilities.sortList(parent.getUnresolvedStateChartElements());
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.UNRESOLVED_ELEMENTS;
	}

	// Location id is the id of the element that owns the parent group
	@Override
	protected long getGroupLocationId() {
		// Falls back to 0 when there is no parent or when the parent's tree parent is not IUnique.
		if (getParent() != null && getParent().getTreeParent() instanceof IUnique) {
			return ((IUnique) getParent().getTreeParent()).getId();
		}

		return 0;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.UNRESOLVED_STATECHART_ELEMENTS_GROUP_ID;
	}

}
