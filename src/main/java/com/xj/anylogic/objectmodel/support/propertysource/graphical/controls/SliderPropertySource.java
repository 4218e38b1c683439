/*
 * Exposes a slider's properties to an Eclipse properties view: it picks which descriptors to show,
 * supplies per-key defaults, and maps the "Link" id to and from the slider's VariableReference,
 * passing every other id to ControlPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.controls;

import com.xj.anylogic.objectmodel.elements.graphical.controls.Slider;
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class SliderPropertySource extends ControlPropertySource<Slider> {

	public SliderPropertySource(Slider object) {
		super(object);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// "Show label" and "PublicElement" are listed only when isPropertySet reports them for
		// this slider, while "Orientation" is always listed, so the array holds one to three
		// descriptors.
		List<IPropertyDescriptor> propertyDescriptors = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			propertyDescriptors.add(formPropertyDescriptor("Show label", PropertyCategories.CATEGORY));
		}
		if (isPropertySet("PublicElement")) {
			propertyDescriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.CATEGORY));
		}
		propertyDescriptors.add(formPropertyDescriptor("Orientation", PropertyCategories.CATEGORY));
		
		return propertyDescriptors.toArray(new IPropertyDescriptor[propertyDescriptors.size()]);
	}

	@Override
	protected void setDefaultPropertyValues() {
		// There is no super call, so only these six keys get defaults from this class.
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Embedded Icon", false);
		defaultPropertyValues.put("Link To", false);
		defaultPropertyValues.put("Fill Color", null);
		defaultPropertyValues.put("Persistent", true);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Link".equals(id)) {
			 VariableReference link = element.getLink();
			 // A missing link reads as an empty string, which the setter below turns back into no
			 // link.
			 return link != null ? link.formatName() : "";
		}

		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean ok = false;
		if ("Link".equals(id)) {
			String name = (String) value;
			// Null or empty text clears the link, and any other string, e.g. "speed", becomes a
			// new VariableReference; a non-String value fails the cast.
			element.setLink(name == null || "".equals(name) ? 
					null : new VariableReference(name));
			ok = true;
		}
		
		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}
}
