/*
 * Shows a class's embedded objects as tree children, in the order the class holds them, with no
 * sorting.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.diagram.UiStrings;

/**
 * Embedded Objects Group tree element
 */
public class EmbeddedObjectsGroup extends AbstractGroup{

	public EmbeddedObjectsGroup(ITreeNode p) {
		super(p);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		ActiveObjectClass parent = ((ActiveObjectClass) getParent());
		// The parent must be an ActiveObjectClass; any other parent type makes the cast throw
		// ClassCastException.
		return parent.getEmbeddedObjects().toArray(new ITreeNode[parent.getEmbeddedObjects().size()]);
	}

	@Override
	public String getName() {
		return UiStrings.EMBEDDED_OBJECTS;
	}

	@Override
	public long getGroupTypeId() {
		return GroupIDs.EMBEDDED_OBJECTS_GROUP_ID;
	}

}
