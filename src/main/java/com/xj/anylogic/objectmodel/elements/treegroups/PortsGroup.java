/*
 * Shows a class's ports as tree children in the order the class returns them.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Ports Group tree element
 */
public class PortsGroup extends AbstractGroup{

	public PortsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass parent = (ActiveObjectClass) getParent();
		List list = new ArrayList<>();
		// Ports are copied but not sorted, so the tree follows the class's own port order.
		list.addAll(parent.getPorts());
		return (ITreeNode[]) list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public String getName() {
		return UiStrings.PORTS;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.PORT_GROUPS_ID;
	}

}
