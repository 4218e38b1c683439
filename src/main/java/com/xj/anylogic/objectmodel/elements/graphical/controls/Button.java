/*
 * Describes a push-button control: it fixes the engine shape class and type name, sizes itself to
 * 100 by 30 and sets the default label text when constructed. The label is kept as a pair of
 * literal text and code, which the property editor shows as one dual widget. Each setter fires a
 * change event under the same property name that the annotations use.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.ButtonPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertySource;

public class Button extends ControlWithText implements ILabelCode {
	public static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(100, 30);
	public static final String DEFAULT_LABEL_TEXT = "Button";
	//label code
	@CodeField
	@Clone
	@Property("Label Code")
	private String labelCode = "";
	/**
	 * Literal label text; the dual widget pairs it with "Label Code", so that string must match
	 * the name passed to firePropertyChangeWithCheck in setLabelCode.
	 */
	@Clone
	@Section(SectionName.CONTROL_MAIN_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_STRING_DUAL, dualWith = "Label Code")
	@Label(LabelsRepo.LABEL)
	@Property("Label Text")
	private String labelText = "";

	/**
	 * Size is applied before the label, so a new button fires its size changes and then its label
	 * change; the height goes from the inherited 100 to 30, while the width stays at 100.
	 */
	public Button(String name) {
		super(name);
		setSize(DEFAULT_BUTTON_SIZE);
		setLabelText(DEFAULT_LABEL_TEXT);
	}

	public Button() {
		setSize(DEFAULT_BUTTON_SIZE);
		setLabelText(DEFAULT_LABEL_TEXT);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeButton";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.BUTTON_TYPE_NAME;
	}

	/**
	 * Creates the property source on first request and caches it in the inherited field; any other
	 * adapter type is resolved by the superclass.
	 */
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new ButtonPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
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
	 * Null is refused with IllegalArgumentException, while setLabelCode stores any value; the text
	 * is kept and returned without formatting.
	 */
	public void setLabelText(String labelText) {
		if (labelText == null) {
			throw new IllegalArgumentException();
		}
		String oldLabelText = this.labelText;
		this.labelText = labelText;
		firePropertyChangeWithCheck("Label Text", oldLabelText, labelText);
	}
}
