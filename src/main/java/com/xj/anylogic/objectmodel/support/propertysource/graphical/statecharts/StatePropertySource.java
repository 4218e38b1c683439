/*
 * Describes a statechart State for the property sheet by listing its descriptors and registering
 * its defaults.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts;

import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class StatePropertySource extends
		AbstractGraphicalElementPropertySource<State> {

	public StatePropertySource(State element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Unlike branches, transitions and final states, a state's Show label defaults to true.
		defaultPropertyValues.put("Show label", true);
		// Fill Color is put with a null value as its default, and getPropertyDescriptors gives it
		// no descriptor here.
		defaultPropertyValues.put("Fill Color", null);
	}

}
