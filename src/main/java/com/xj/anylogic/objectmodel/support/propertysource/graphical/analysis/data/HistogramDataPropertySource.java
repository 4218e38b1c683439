/*
 * Configures property handling for histogram data in two steps: default values, where the CDF and
 * percentile calculation options are added as false, and sheet descriptors, where only the label
 * and runtime-visibility flags appear, each only when set.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.HistogramData;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Property source for {@link HistogramData}
 */
public class HistogramDataPropertySource extends AbstractDataPropertySource<HistogramData> {

	public HistogramDataPropertySource(HistogramData element) {
		super(element);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Inherited defaults are filled first; the two put calls then add to them and would
		// overwrite any inherited entry under the same key.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Histogram Data Calculate CDF", false);
		defaultPropertyValues.put("Histogram Data Calculate Percentilies", false);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Inherited descriptors are dropped, and the calculation options get no descriptor here.
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label"))
			descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.DISPLAY));
		if (isPropertySet("Show At Runtime"))
			descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.DISPLAY));
		// An element with neither flag set yields an empty array.
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}
}
