/*
 * Callback handed to ITreeNode.accept, which receives tree nodes through visit.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

public interface ITreeNodeVisitor {

	void visit(ITreeNode treeNode);

}
