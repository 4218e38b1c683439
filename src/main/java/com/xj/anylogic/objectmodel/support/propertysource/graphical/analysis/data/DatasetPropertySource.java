/*
 * Builds the property sheet descriptors for a dataset, offering only the label and
 * runtime-visibility flags, each in the display category and each only when it is set.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.DataSet;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Property source for {@link DataSet}
 */
public class DatasetPropertySource extends AxisDataPropertySource<DataSet> {

	public DatasetPropertySource(DataSet element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// The inherited descriptors are not collected, so the sheet shows at most these two
		// entries.
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label"))
			descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.DISPLAY));
		if (isPropertySet("Show At Runtime"))
			descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.DISPLAY));
		// With neither property set the list stays empty and an empty array is returned, not null.
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}
}
