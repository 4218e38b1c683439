/*
 * List-box control built on ListOfValuesControl that adds only a multiple-selection flag, which is
 * cloned and reported through firePropertyChangeWithCheck. getAdapter builds a
 * ListBoxPropertySource on first request and keeps it in the inherited propertySource field, so
 * later requests share it. The runtime shape class name is ShapeListBox.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.ListBoxPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class ListBox extends ListOfValuesControl {

	/**
	 * False by default, so a new list box starts in single-selection mode.
	 */
	@Clone
	@Property("Multiple Selection")
	private boolean multipleSelection = false;

	public ListBox() {
		super();
	}

	public ListBox(String name) {
		super(name);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new ListBoxPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeListBox";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.LIST_BOX;
	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void setMultipleSelection(boolean multipleSelection) {
		Boolean oldValue = this.multipleSelection;
		this.multipleSelection = multipleSelection;
		firePropertyChangeWithCheck("Multiple Selection", oldValue, this.multipleSelection);
	}
}
