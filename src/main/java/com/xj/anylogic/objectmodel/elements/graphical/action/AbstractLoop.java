/*
 * Shared state for loop elements: a resizable box that starts at 100 by 30, a condition
 * expression, and a reference to the first element of the loop body, held in its own field apart
 * from the next/previous chain. The condition text passes through formatCodeValue when stored and
 * formatOutputValue when read, so a stored string and the string returned for it may differ. Each
 * setter fires a change event under the field's @Property name.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.util.CodeField;

public abstract class AbstractLoop extends AbstractActionElement {

	@Clone
	@Property("Width")
	private double width = 100;

	@Clone
	@Property("Height")
	private double height = 30;

	/**
	 * Defaults to the literal code true; its editor is hidden when Collection Iterator is true,
	 * and for DoWhileLoop and WhileLoop it is not placed below the initializer code.
	 */
	@Clone
	@CodeField
	@Widget(WidgetType.CODE_EDITOR)
	@Section(SectionName.GENERAL_SECTION)
	@Label(LabelsRepo.CONDITION)
	@TopAdjacement(value = "Decision For Initializer Code", ignore = { DoWhileLoop.class, WhileLoop.class })
	@Hide(names = "Collection Iterator", values = HideDisableValue.BOOLEAN_TRUE)
	@Property("Decision Condition Code")
	private String conditionCode = "true";

	/**
	 * This property name is also the event name fired in setBodyAction; the two strings must match
	 * exactly, spelling included.
	 */
	@Property("Fisrt element of loop body")
	private AbstractActionElement bodyAction = null;

	public AbstractLoop() {
		super();
	}

	public AbstractLoop(final String name) {
		super(name);
	}

	/**
	 * @return the bodyAction
	 */
	public AbstractActionElement getBodyAction() {
		return bodyAction;
	}

	/**
	 * @param afterAction the bodyAction to set
	 */
	public void setBodyAction(final AbstractActionElement afterAction) {
		// Only the first body element is stored here; the rest of the body is reached through that
		// element's own next links.
		final AbstractActionElement old = this.bodyAction;
		this.bodyAction = afterAction;
		firePropertyChangeWithCheck("Fisrt element of loop body", old, this.bodyAction);
	}

	/**
	 * @return the conditionCode
	 */
	public String getConditionCode() {
		// The value is converted for display on every read; the field keeps the stored form.
		return formatOutputValue(conditionCode);
	}

	/**
	 * @param conditionCode the conditionCode to set
	 */
	public void setConditionCode(final String conditionCode) {
		final String old = this.conditionCode;
		// The old value passed to the event is the previously stored formatted form, so the
		// comparison is between formatted strings.
		this.conditionCode = formatCodeValue(conditionCode);
		firePropertyChangeWithCheck("Decision Condition Code", old, this.conditionCode);
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public void setWidth(double w) {
		final double old = this.width;
		this.width = w;
		// The event carries the new double, which is boxed when passed as the new value.
		firePropertyChangeWithCheck("Width", old, w);
	}

	@Override
	public void setHeight(double h) {
		final double old = this.height;
		this.height = h;
		firePropertyChangeWithCheck("Height", old, h);
	}

	/**
	 * Loops report no object type name at this level.
	 */
	@Override
	public String getObjectTypeName() {
		return null;
	}

}
