/*
 * Gathers a class's stock variables, flows, auxiliary variables and causal loops into one sorted
 * child list. It then appends a nested links group when that group has links.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dynamic Variables group element
 */
public class DynamicVariablesGroup extends AbstractGroup {
	/**
	 * Created once with this group as parent, because LinksGroup finds its class by casting its
	 * parent to DynamicVariablesGroup.
	 */
	private final LinksGroup linksGroup = new LinksGroup(this);

	public DynamicVariablesGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass parent = ((ActiveObjectClass) getParent());
		List allElems = new ArrayList<>(parent.getStockVariables().size() + parent.getFlows().size() + parent.getAuxVariables().size() + parent.getCausalLoops().size());
		allElems.addAll(parent.getStockVariables());
		allElems.addAll(parent.getFlows());
		allElems.addAll(parent.getAuxVariables());
		allElems.addAll(parent.getCausalLoops());
		Collections.sort(allElems);
		List resultElems = new ArrayList<>(allElems);
		// The links group is added after sorting, so it always comes last, and only when it holds
		// at least one link. This check calls its getTreeChildren, which sorts the links each
		// time.
		if (linksGroup.getTreeChildren().length > 0) {
			resultElems.add(linksGroup);
		}
		return (ITreeNode[]) resultElems.toArray(new ITreeNode[resultElems.size()]);
	}

	public LinksGroup getLinksGroup() {
		return linksGroup;
	}

	@Override
	public String getName() {
		return UiStrings.DYNAMIC_VARIABLES;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.DYNAMIC_VARIABLES_GROUP_ID;
	}

	public ActiveObjectClass getActiveObjectClass() {
		return (ActiveObjectClass) getParent();
	}

}
