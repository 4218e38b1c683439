/*
 * Describes a combo-box control built on the list-of-values base class, with a default size of 100
 * by 20, its own engine shape class and property source, and an Editable flag that starts false.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.ComboBoxPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertySource;

public class ComboBox extends ListOfValuesControl {
	public static final Dimension DEFAULT_COMBOBOX_SIZE = new Dimension(100, 20);
	@Property("Editable")
	private boolean editable = false;

	public ComboBox() {
		setSize(DEFAULT_COMBOBOX_SIZE);
	}

	public ComboBox(String name) {
		super(name);
		setSize(DEFAULT_COMBOBOX_SIZE);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeComboBox";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.COMBO_BOX_TYPE_NAME;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new ComboBoxPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * The primitive old value is boxed so that it can be passed to the change event next to the
	 * new one.
	 */
	public void setEditable(boolean editable) {
		Boolean oldValue = this.editable;
		this.editable = editable;
		firePropertyChangeWithCheck("Editable", oldValue, editable);
	}
}
