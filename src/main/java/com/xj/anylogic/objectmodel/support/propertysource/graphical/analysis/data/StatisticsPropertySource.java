/*
 * Builds the property sheet descriptors for a statistics element, listing only the show label and
 * show at runtime flags under the display category, and only those that are set.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Statistics;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class StatisticsPropertySource extends AbstractDataPropertySource<Statistics> {
	public StatisticsPropertySource(Statistics element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// No inherited descriptors are included, so at most two entries reach the sheet.
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label"))
			descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.DISPLAY));
		if (isPropertySet("Show At Runtime"))
			descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.DISPLAY));
		// The list is copied into a new array sized to fit; zero set flags give a zero-length
		// array.
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}
}
