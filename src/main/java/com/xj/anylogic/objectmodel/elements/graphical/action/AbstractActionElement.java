/*
 * Base type for action-chart elements: each element links to its neighbours through next and
 * previous references, and the tree view finds an element's owning chart by walking the previous
 * links back until it meets an ActionChart. If that walk ends without a chart, it falls back to
 * the owning class's unresolved group. Each setter that stores a value then fires a change event
 * named with the same string as that field's @Property annotation, so the two strings must stay
 * identical. Build exclusion is read from the owning chart rather than from the element itself,
 * and subclasses supply width and height.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

public abstract class AbstractActionElement extends AbstractGraphicalElement {

	/**
	 * The annotations drive the property editor; the custom adjacements change which field this
	 * editor is placed after, with no anchor for ActionChart and after Name for Break and Return.
	 */
	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.DEFAULT_COLOR_COLOR_EDITOR)
	@Label(LabelsRepo.FILL_COLOR)
	@TopAdjacement(value = "Comment for Code", customAdjacement = {
			@CustomAdjacement(value = "", classes = { ActionChart.class }),
			@CustomAdjacement(value = "Name", classes = { Break.class, Return.class }) })
	@Property("Fill Color")
	protected Integer fillColor = null;

	/**
	 * Together with previous this forms a doubly linked chain; getTreeParent follows only the
	 * previous side, so a missing previous link detaches the element from its chart in the tree.
	 */
	@Property("Decision Link to Next Element")
	private AbstractActionElement next = null;

	@Property("Decision Link to Previous Element")
	private AbstractActionElement previous = null;

	/**
	 * The editor for this comment is hidden for ActionChart, Break and Return elements.
	 */
	@Clone
	@Section(value = SectionName.ADVANCED_SECTION, hideFor = { ActionChart.class, Break.class, Return.class })
	@Widget(WidgetType.MULTI_LINE_TEXT_EDITOR)
	@Label(LabelsRepo.LABEL)
	@TopAdjacement(customAdjacement = @CustomAdjacement(value = "Name", classes = { DoWhileLoop.class, ForLoop.class,
			WhileLoop.class, Code.class, Decision.class }))
	@Property("Comment for Code")
	private String comment = "";

	public abstract double getWidth();

	public abstract void setWidth(double w);

	public abstract double getHeight();

	public abstract void setHeight(double h);

	public AbstractActionElement() {
		super();
	}

	public AbstractActionElement(final String name) {
		super(name);
	}

	public Integer getFillColor() {
		return fillColor;
	}

	public void setFillColor(final Integer fillColor) {
		final Integer old = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChangeWithCheck("Fill Color", old, this.fillColor);
	}

	/**
	 * Plain action elements are tree leaves and report null here instead of an empty array.
	 */
	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * Returns action chart or unresolved group.
	 */
	@Override
	public ITreeNode getTreeParent() {
		// Example: a Code element whose previous is a Decision whose previous is chart A returns A
		// after two steps; the cast is sound because previous is always an AbstractActionElement.
		ITreeNode p = previous;
		while (p != null && !(p instanceof ActionChart)) {
			p = ((AbstractActionElement) p).getPrevious();
		}
		// No chart was reached, so the element belongs to the unresolved group; this cast requires
		// the parent to be an ActiveObjectClass.
		if (p == null) {
			p = ((ActiveObjectClass) getParent()).getActionChartGroup().getUnresolvedGroup();
		}
		return p;
	}

	/**
	 * @return the next
	 */
	public AbstractActionElement getNext() {
		return next;
	}

	/**
	 * @param next the next to set
	 */
	public void setNext(final AbstractActionElement next) {
		final AbstractActionElement old = this.next;
		this.next = next;
		firePropertyChangeWithCheck("Decision Link to Next Element", old, this.next);
	}

	/**
	 * @return the previous
	 */
	public AbstractActionElement getPrevious() {
		return previous;
	}

	/**
	 * @param previous the previous to set
	 */
	public void setPrevious(final AbstractActionElement previous) {
		final AbstractActionElement old = this.previous;
		this.previous = previous;
		firePropertyChangeWithCheck("Decision Link to Previous Element", old, this.previous);
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(final String comment) {
		final String old = this.comment;
		this.comment = comment;
		firePropertyChangeWithCheck("Comment for Code", old, this.comment);
	}

	/**
	 * The public flag is ignored for action elements, and isPublicFlag always reports false.
	 */
	@Override
	public void setPublicFlag(final boolean publicFlag) {
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

	/**
	 * Package-level access to the inherited flag, which ActionChart uses to answer from its own
	 * stored value.
	 */
	boolean isExcludeFromBuildBase() {
		return super.isExcludeFromBuild();
	}

	@Override
	public boolean isExcludeFromBuild() {
		// The flag comes from the chart that ModelUtilities resolves for this element, and is
		// false when none is found.
		ActionChart chart = ModelUtilities.getActionChart(this);
		return chart != null ? chart.isExcludeFromBuild() : false;
	}

}
