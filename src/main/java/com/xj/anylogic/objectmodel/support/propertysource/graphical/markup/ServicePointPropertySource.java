/*
 * Exposes a service point's editable properties to an Eclipse property sheet.
 * getPropertyDescriptors lists only the flags that isPropertySet reports as set, all in the
 * general category. setDefaultPropertyValues fills the inherited defaultPropertyValues map.
 * "Rotation" is read and written directly on the element, while every other id is passed to
 * AbstractServiceUnitPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServicePoint;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.PropertyNameFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ServicePointPropertySource extends AbstractServiceUnitPropertySource<ServicePoint> {
	
	public ServicePointPropertySource(ServicePoint element) {
		super(element);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		// Each descriptor uses the raw key as its id and that key run through
		// PropertyNameFormatter as its display name, so the id is the same string later passed to
		// getPropertyValue and setPropertyValue.
		if (isPropertySet("Show label")) {
			PropertyDescriptor descriptor = new PropertyDescriptor("Show label",
					PropertyNameFormatter.format("Show label"));
			descriptor.setCategory(PropertyCategories.GENERAL);
			descriptors.add(descriptor);
		}

		if (isPropertySet("PublicElement")) {
			PropertyDescriptor descriptor = new PropertyDescriptor("PublicElement",
					PropertyNameFormatter.format("PublicElement"));
			descriptor.setCategory(PropertyCategories.GENERAL);
			descriptors.add(descriptor);
		}

		if (isPropertySet("Lock Shape")) {
			PropertyDescriptor descriptor = new PropertyDescriptor("Lock Shape",
					PropertyNameFormatter.format("Lock Shape"));
			descriptor.setCategory(PropertyCategories.GENERAL);
			descriptors.add(descriptor);
		}

		// The array is sized from the list, so it is empty when none of the three flags is set.
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Show label", false);
		// "Shape Draw Mode" gets a default here even though no descriptor for it is built above.
		defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE);
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Lock Shape", false);
	}
	
	@Override
	public Object getPropertyValue(String id) {
		return "Rotation".equals(id) ? element.getRotation() : super.getPropertyValue(id);
	}

	@Override
	public void setPropertyValue(String id, Object value) {
		// The Object value is cast to float, which needs a Float at runtime; a Double or any other
		// type throws ClassCastException.
		if ("Rotation".equals(id))
			element.setRotation((float) value);
		else
			super.setPropertyValue(id, value);
	}

}
