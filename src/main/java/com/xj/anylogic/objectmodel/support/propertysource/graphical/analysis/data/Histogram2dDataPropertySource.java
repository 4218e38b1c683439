/*
 * Builds the property sheet descriptors for 2D histogram data from two flags, show label and show
 * at runtime, placing each in the display category only when it is set.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.Histogram2DData;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Property source for {@link Histogram2DData}
 */
public class Histogram2dDataPropertySource extends AxisDataPropertySource<Histogram2DData> {

	public Histogram2dDataPropertySource(Histogram2DData element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Starts from an empty list rather than the inherited descriptors, so nothing else appears
		// on the sheet.
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label"))
			descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.DISPLAY));
		if (isPropertySet("Show At Runtime"))
			descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.DISPLAY));
		// The result holds zero, one or two descriptors, label first when both are present.
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}
}
