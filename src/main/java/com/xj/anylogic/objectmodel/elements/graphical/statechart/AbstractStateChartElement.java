/*
 * Base for statechart elements: it holds plain references to the enclosing State and Statechart,
 * and places the element in the model tree under its statechart, or else under the unresolved
 * group of the owning class's statecharts group. These elements never report tree children and are
 * never public.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;

public abstract class AbstractStateChartElement extends AbstractGraphicalElement {
	public AbstractStateChartElement(String name) {
		super(name);
	}

	/**
	 * Stays null for an element at the top level; getParentStateName then returns ROOT_NODE.
	 */
	private State parentState = null;

	private Statechart statechart = null;

	@Deprecated
	public static final String ROOT_NODE = "ROOT_NODE";
	
	public AbstractStateChartElement() {}

	public State getParentState() {
		return parentState;
	}
	
	public void setParentState(State parentState) {
		this.parentState = parentState;
	}

	public Statechart getStatechart() {
		return statechart;
	}

	public void setStatechart(Statechart statechart) {
		this.statechart = statechart;
	}

	/**
	 * Returns parent state name.
	 */
	@Deprecated
	public String getParentStateName() {
		if (getParentState() != null)
			return getParentState().getName();
		else
			return ROOT_NODE;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}
	
	@Override
	public ITreeNode getTreeParent() {
		if(this.statechart != null)
			return this.statechart;
		// With no statechart set, the parent is cast to ActiveObjectClass without a check, so the
		// element must be owned by one.
		return ((ActiveObjectClass)getParent()).getStatechartsGroup().getUnresolvedGroup();
	}

	@Override
	public void setPublicFlag(boolean newFlag) {
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}
}
