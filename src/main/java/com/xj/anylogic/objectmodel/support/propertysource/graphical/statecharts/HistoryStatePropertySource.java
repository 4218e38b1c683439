/*
 * Builds the property-sheet descriptors for a HistoryState; it has no setDefaultPropertyValues
 * override, so its defaults come from the inherited implementation.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts;

import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.HistoryState;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class HistoryStatePropertySource extends
		AbstractGraphicalElementPropertySource<HistoryState> {

	public HistoryStatePropertySource(HistoryState element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		// When isPropertySet is false, the sheet gets no rows for this element, because the
		// returned array has length zero.
		if (isPropertySet("Show label")) {
			list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}

}
