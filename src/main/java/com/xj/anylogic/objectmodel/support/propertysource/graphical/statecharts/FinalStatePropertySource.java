/*
 * Supplies the property-sheet descriptors and defaults for a FinalState; it differs from the
 * branch source only in the element type it wraps.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts;

import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.FinalState;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class FinalStatePropertySource extends
		AbstractGraphicalElementPropertySource<FinalState> {

	public FinalStatePropertySource(FinalState element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		// The descriptor list holds at most this one entry, so an unset Show label gives an empty
		// array.
		if (isPropertySet("Show label")) {
			list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Show label defaults to false, so a new final state starts with that option off.
		defaultPropertyValues.put("Show label", false);
	}

}
