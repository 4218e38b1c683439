/*
 * Exposes a statechart Branch to the Eclipse property sheet: getPropertyDescriptors lists what the
 * sheet shows, and setDefaultPropertyValues seeds the defaults the base class works with.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts;

import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Branch;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class BranchPropertySource extends
		AbstractGraphicalElementPropertySource<Branch> {

	public BranchPropertySource(Branch element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		// Show label is offered only when isPropertySet reports it; otherwise the returned array
		// is empty, never null.
		if (isPropertySet("Show label")) {
			list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}

	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Show label", false);
	}

}
