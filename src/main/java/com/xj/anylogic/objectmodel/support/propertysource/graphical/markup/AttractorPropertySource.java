/*
 * Builds the property view for an attractor from up to three descriptors and a fixed table of
 * defaults. Each descriptor is shown only when isPropertySet confirms it, and reads and writes go
 * through AbstractMarkupPropertySource unchanged.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class AttractorPropertySource extends AbstractMarkupPropertySource<Attractor> {

	public AttractorPropertySource(Attractor object) {
		super(object);
	}
	
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> propertyDescriptors = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			propertyDescriptors.add(formPropertyDescriptor("Show label", PropertyCategories.CATEGORY));
		}
		if (isPropertySet("PublicElement")) {
			propertyDescriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.CATEGORY));
		}
		if (isPropertySet("Lock Shape")) {
			propertyDescriptors.add(formPropertyDescriptor("Lock Shape", PropertyCategories.CATEGORY));
		}
		
		return propertyDescriptors.toArray(new IPropertyDescriptor[propertyDescriptors.size()]);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		// There is no super call, so only these six keys get defaults here, and some of them, such
		// as "Line Width", are never shown by the descriptor list.
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE);
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Lock Shape", false);
		// The default line color is stored as an ARGB Integer converted from the engine's black,
		// the same Integer form the markup color setters cast to.
		defaultPropertyValues.put("Line Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
		defaultPropertyValues.put("Line Width", 1.0);
	}
}
