/*
 * A node in the model tree that can be searched, visited, and walked up or down.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.support.search.ISearchTarget;

public interface ITreeNode extends ISearchTarget{

	void accept(ITreeNodeVisitor visitor);
	public ITreeNode[] getTreeChildren();
	public ITreeNode getTreeParent();
}
