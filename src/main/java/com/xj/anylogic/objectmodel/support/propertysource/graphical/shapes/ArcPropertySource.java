/*
 * Property source for arcs. It lists three general flags when they are set and seeds
 * defaultPropertyValues with arc defaults: colours as ARGB integers, a solid line of width 1.0,
 * zero rotation and the circle flag on. It adds "Fill Color" on top of the "Line Color" handling
 * inherited from AbstractLineStyledShapePropertySource, and every other id goes up the chain.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Arc;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ArcPropertySource extends AbstractLineStyledShapePropertySource<Arc> {

	public ArcPropertySource(Arc arc) {
		super(arc);
	}
	
	/**
	 * Each flag appears only when isPropertySet reports it, in the order label, public element,
	 * lock.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		
		if (isPropertySet("Show label"))
			descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		
		if (isPropertySet("PublicElement"))
			descriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		
		if (isPropertySet("Lock Shape"))
			descriptors.add(formPropertyDescriptor("Lock Shape", PropertyCategories.GENERAL));
		
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Embedded Icon", false);
		defaultPropertyValues.put("Lock Shape", false);
		defaultPropertyValues.put("Fill Color", ColorTools.getIntegerArgb(UtilitiesColor.white));
		defaultPropertyValues.put("Line Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
		defaultPropertyValues.put("Line Width", 1.0);
		defaultPropertyValues.put("Line Style", EnumLineStyle.SOLID);
		defaultPropertyValues.put("Rotation", 0f);
		defaultPropertyValues.put("Circle", true);
		defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE); 
		defaultPropertyValues.put("Persistent", true); 
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		// A fill material takes precedence over the integer fill colour.
		if ("Fill Color".equals(id)) {
			return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
		}
		
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// The flag starts true and is cleared in the else branch, so only "Fill Color" counts as
		// handled here and every other id, including "Line Color", reaches the superclass.
		boolean propertyHandled = true;
		if ("Fill Color".equals(id)) {
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				// A non-material value must be an Integer, and the material is cleared afterwards
				// so reads return this colour.
				element.setFillColor((Integer) value);
				element.setFillMaterial(null);
			}
		} else
			propertyHandled = false;
		
		if (!propertyHandled)
			propertyHandled = super.setCustomPropertyValue(id, value);

		return propertyHandled;
	}


}
