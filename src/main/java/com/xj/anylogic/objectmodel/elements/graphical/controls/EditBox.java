/*
 * Model of an edit-box control: a text control that holds its minimum, maximum and default values
 * as code strings and can be linked to a variable through a Link To flag plus a VariableReference.
 * The editor annotations on its fields lay out the main control section and hide or disable fields
 * depending on the state of "Link" and "Link To". Those annotations refer to other properties by
 * their @Property names, so renaming one means updating every reference to it. getAdapter builds
 * one EditBoxPropertySource on first request and reuses it, and getEngineShapeClassName names the
 * runtime shape class ShapeTextField.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.EditBoxPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertySource;

public class EditBox extends ControlWithText implements IDefaultValueCode, IVariableLinkable {
	/**
	 * Starting size of 100 wide by 30 high, applied by both constructors.
	 */
	public static final Dimension DEFAULT_EDITBOX_SIZE = new Dimension(100, 30);

	/**
	 * Enabled only when RuleEnum.EDIT_BOX_MIN_MAX_ENABLED allows it, judged from the Link and Link
	 * To properties; the maximum value below uses the same rule.
	 */
	@CodeField
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Link To")
	@Disable(ruleConditions = @RuleCondition(propertyNames = { "Link", "Link To" }, rules = { RuleEnum.EDIT_BOX_MIN_MAX_ENABLED }))
	@Label(LabelsRepo.MINIMUM_VALUE)
	@Property("Minimum Value")
	private String minValue = "";

	@CodeField
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Minimum Value")
	@Disable(ruleConditions = @RuleCondition(propertyNames = { "Link", "Link To" }, rules = { RuleEnum.EDIT_BOX_MIN_MAX_ENABLED }))
	@Label(LabelsRepo.MAXIMUM_VALUE)
	@Property("Maximum Value")
	private String maxValue = "";

	/**
	 * Hidden while Link To is true, and placed below the maximum value in the editor.
	 */
	@Clone
	@CodeField
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Maximum Value")
	@Hide(names = "Link To", values = HideDisableValue.BOOLEAN_TRUE)
	@Label(LabelsRepo.DEFAULT_VALUE)
	@Property("Default Value Code")
	private String defaultValueCode = "";

	/**
	 * Disabled while Link To is false and laid out beside the Link To checkbox; left null until a
	 * variable is chosen.
	 */
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@LeftAdjacement("Link To")
	@Disable(conditions = @Condition(propertyName = "Link To", values = { HideDisableValue.BOOLEAN_FALSE }))
	@Property(value = "Link", custom = true)
	private VariableReference link = null;

	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.LINK_TO)
	@Property("Link To")
	private boolean linkTo = false;

	public EditBox() {
		setSize(DEFAULT_EDITBOX_SIZE);
	}

	public EditBox(String name) {
		super(name);
		setSize(DEFAULT_EDITBOX_SIZE);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeTextField";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.EDIT_BOX;
	}

	/**
	 * Creates the EditBoxPropertySource lazily in the inherited propertySource field, so every
	 * IPropertySource request after the first gets the same object; any other adapter type goes to
	 * the superclass.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new EditBoxPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getDefaultValueCode() {
		return formatOutputValue(defaultValueCode);
	}

	/**
	 * Stores the argument as given, without formatCodeValue, as the minimum and maximum setters
	 * also do, while the getter still passes it through formatOutputValue.
	 */
	@Override
	public void setDefaultValueCode(String defaultValueCode) {
		String old = this.defaultValueCode;
		this.defaultValueCode = defaultValueCode;
		firePropertyChangeWithCheck("Default Value Code", old, this.defaultValueCode);
	}

	@Override
	public VariableReference getLink() {
		return link;
	}

	@Override
	public boolean isLinkTo() {
		return linkTo;
	}

	/**
	 * Fires through firePropertyChange rather than the checked variant the other setters use, as
	 * setLinkTo also does.
	 */
	@Override
	public void setLink(VariableReference link) {
		VariableReference old = this.link;
		this.link = link;
		firePropertyChange("Link", old, link);
	}

	@Override
	public void setLinkTo(boolean linkTo) {
		Boolean old = this.linkTo;
		this.linkTo = linkTo;
		firePropertyChange("Link To", old, this.linkTo);
	}

	public String getMaxValue() {
		return formatOutputValue(maxValue);
	}

	public void setMaxValue(String maxValue) {
		String old = this.maxValue;
		this.maxValue = maxValue;
		firePropertyChangeWithCheck("Maximum Value", old, this.maxValue);
	}

	public String getMinValue() {
		return formatOutputValue(minValue);
	}

	public void setMinValue(String minValue) {
		String old = this.minValue;
		this.minValue = minValue;
		firePropertyChangeWithCheck("Minimum Value", old, this.minValue);
	}
}
