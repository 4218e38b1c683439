/*
 * Describes a check-box control whose initial state comes either from a default value expression
 * or from a link to a variable, chosen by the Link To flag. The annotations wire the editor: when
 * Link To is true the default value editor is hidden, and when it is false the link editor is
 * disabled, so only one of the two sources is editable at a time. The label uses the same literal
 * text and code pair as the button. Each setter fires a change event keyed by the name in the
 * field's @Property annotation.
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
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.CheckBoxPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertySource;

public class CheckBox extends ControlWithText implements IDefaultValueCode, ILabelCode, IVariableLinkable {
	/**
	 * Same 100 by 30 as the button, but the constructors here leave the label text as the empty
	 * string instead of setting a default label.
	 */
	public static final Dimension DEFAULT_CHECKBOX_SIZE = new Dimension(100, 30);
	//default value
	@CodeField
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Link To")
	@Hide(names = "Link To", values = HideDisableValue.BOOLEAN_TRUE)
	@Label(LabelsRepo.DEFAULT_VALUE)
	@Property("Default Value Code")
	private String defaultValueCode = "";
	//label code
	@CodeField
	@Clone
	@Property("Label Code")
	private String labelCode = "";
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_STRING_DUAL, dualWith = "Label Code")
	@Label(LabelsRepo.LABEL)
	@Property("Label Text")
	private String labelText = "";
	/**
	 * Chooses between the link and the default value code. It starts false, so a new check box
	 * shows the default value editor and disables the link editor.
	 */
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CHECKBOX_AS_LABEL)
	@Label(LabelsRepo.LINK_TO)
	@TopAdjacement("Label Text")
	@Property("Link To")
	private boolean linkTo = false;
	/**
	 * Starts null, and setLinkTo never assigns it, so code that reads the link must handle null
	 * even when Link To is true.
	 */
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@LeftAdjacement("Link To")
	@Disable(conditions = {@Condition(propertyName = "Link To", values = HideDisableValue.BOOLEAN_FALSE)})
	@Property(value = "Link", custom = true)
	private VariableReference link = null;

	public CheckBox() {
		setSize(DEFAULT_CHECKBOX_SIZE);
	}

	public CheckBox(String name) {
		super(name);
		setSize(DEFAULT_CHECKBOX_SIZE);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeCheckBox";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.CHECK_BOX_TYPE_NAME;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new CheckBoxPropertySource(this);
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
	 * Stores the code exactly as given, without passing it through formatCodeValue;
	 * getDefaultValueCode applies formatOutputValue when reading.
	 */
	@Override
	public void setDefaultValueCode(String defaultValueCode) {
		String oldDefaultValueCode = this.defaultValueCode;
		this.defaultValueCode = defaultValueCode;
		firePropertyChangeWithCheck("Default Value Code", oldDefaultValueCode, this.defaultValueCode);
	}

	@Override
	public String getLabelCode() {
		return formatOutputValue(labelCode);
	}

	@Override
	public void setLabelCode(String labelCode) {
		String oldLabelCode = this.labelCode;
		this.labelCode = labelCode;
		firePropertyChangeWithCheck("Label Code", oldLabelCode, this.labelCode);
	}

	public String getLabelText() {
		return labelText;
	}

	/**
	 * Null is rejected with IllegalArgumentException; the empty string is accepted and is the
	 * initial value.
	 */
	public void setLabelText(String labelText) {
		if (labelText == null) {
			throw new IllegalArgumentException();
		}
		String oldLabelText = this.labelText;
		this.labelText = labelText;
		firePropertyChangeWithCheck("Label Text", oldLabelText, labelText);
	}

	@Override
	public boolean isLinkTo() {
		return linkTo;
	}

	/**
	 * The primitive old value is boxed for the event. This setter and setLink fire through
	 * firePropertyChange, while the other setters in this class use firePropertyChangeWithCheck.
	 */
	@Override
	public void setLinkTo(boolean linkTo) {
		Boolean oldValue = this.linkTo;
		this.linkTo = linkTo;
		firePropertyChange("Link To", oldValue, Boolean.valueOf(linkTo));
	}

	@Override
	public VariableReference getLink() {
		return link;
	}

	/**
	 * Null is accepted and clears the reference; the previous reference is passed as the event's
	 * old value.
	 */
	@Override
	public void setLink(VariableReference link) {
		VariableReference oldLink = this.link;
		this.link = link;
		firePropertyChange("Link", oldLink, link);
	}
}
