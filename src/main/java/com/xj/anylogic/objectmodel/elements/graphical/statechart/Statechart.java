package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNodeVisitor;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

import java.util.List;

/**
 * One statechart of an agent class: an entry point and the elements reached from it. Built by
 * StateChartManager; it is named after its entry point and sits in the tree under the class's
 * statecharts group, with its elements as flat children.
 */
public class Statechart implements ITreeNode {
	private final EntryPoint entryPoint;
	private final List<AbstractStateChartElement> elements;

	public Statechart(EntryPoint entryPoint, List<AbstractStateChartElement> elements) {
		this.entryPoint = entryPoint;
		this.elements = elements;
	}

	public EntryPoint getEntryPoint() {
		return entryPoint;
	}

	public String getName() {
		return entryPoint.getName();
	}

	/**
	 * All elements of this statechart, the entry point included.
	 */
	public List<AbstractStateChartElement> getElements() {
		return elements;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		List<AbstractStateChartElement> list = ModelUtilities.sortList(elements);
		return list.toArray(new ITreeNode[list.size()]);
	}

	@Override
	public ITreeNode getTreeParent() {
		return ((ActiveObjectClass) entryPoint.getParent()).getStatechartsGroup();
	}

	@Override
	public void accept(ITreeNodeVisitor visitor) {
		visitor.visit(this);
		for (ITreeNode node : getTreeChildren()) {
			node.accept(visitor);
		}
	}

	/**
	 * Nothing to search here: the elements are searched as children of their class.
	 */
	@Override
	public void accept(ISearchVisitor visitor, boolean searchResultCountOnly) {
	}
}
