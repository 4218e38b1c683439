/*
 * Exposes a model element to a properties view with one General property, the model time unit,
 * made by the inherited descriptor factory.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ModelPropertySource extends AbstractModelElementPropertySource<Model> {
	public ModelPropertySource(Model element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<>();
		
		// This entry is added every time, so the returned array always has exactly one descriptor.
		list.add(formPropertyDescriptor("Model Time Unit", PropertyCategories.GENERAL));
		
		IPropertyDescriptor[] result = list.toArray(new IPropertyDescriptor[list.size()]);
		return result;
	}
}
