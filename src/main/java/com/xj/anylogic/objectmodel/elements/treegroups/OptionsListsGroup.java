/*
 * Lists the model's options lists, sorted through ModelUtilities, as a tree group whose parent
 * must be the Model.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.diagram.UiStrings;

import java.util.List;

/**
 * Options lists group tree element
 */
public class OptionsListsGroup extends AbstractGroup {

	public OptionsListsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public boolean hasTreeChildren() {
		// Answers from the list's emptiness alone, so checking for children does not build or sort
		// the child array.
		return !((Model) getParent()).getOptionsLists().isEmpty();
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		List list = ModelUtilities.sortList(((Model) getParent()).getOptionsLists());
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.OPTIONS_LISTS;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.OPTIONS_LISTS_GROUP_ID;
	}

}
