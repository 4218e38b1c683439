/*
 * Lists the unresolved action chart elements of the class that owns the parent action charts
 * group, sorted through ModelUtilities. It reports a location id taken from that owner.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IUnique;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.diagram.UiStrings;

import java.util.List;

/**
 * Group that lists the unresolved action chart elements
 */
public class UnresolvedActionChartElementsGroup extends AbstractGroup {

	public UnresolvedActionChartElementsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {

		// Walks two levels up: the parent must be an ActionChartsGroup whose own parent is an
		// ActiveObjectClass, or a cast throws.
		List list = ModelUtilities.sortList(ModelUtilities
				.getUnresolvedActionChartElements((ActiveObjectClass) ((ActionChartsGroup) getParent()).getParent()));

		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.UNRESOLVED_ELEMENTS;
	}

	// Location id is the id of the element that owns the parent group
	@Override
	protected long getGroupLocationId() {
		// Returns 0 when there is no parent or when the parent's tree parent is not IUnique.
		if (getParent() != null && getParent().getTreeParent() instanceof IUnique) {
			return ((IUnique) getParent().getTreeParent()).getId();
		}
		return 0;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.UNRESOLVED_DECISION_FLOW_ELEMENTS_GROUP_ID;
	}

}
