/*
 * Maps the "Fill Color" and "Line Color" ids of area markup to a material-or-color pair on the
 * element, sending any other id to AbstractMarkupPropertySource. Reads report the material when
 * one is set and the color otherwise, and writes keep that rule by clearing the material whenever
 * a color is stored.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractAreaMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;

public class AbstractAreaMarkupPropertySource<T extends AbstractAreaMarkup> extends AbstractMarkupPropertySource<T> {

	public AbstractAreaMarkupPropertySource(T object) {
		super(object);
	}

	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		Object result;
		if ("Fill Color".equals(id)) {
			// fill material
			result = element.getFillMaterial() != null ? 
							element.getFillMaterial() : element.getFillColor();
		} else if ("Line Color".equals(id)) {
			// line material
			result = element.getLineMaterial() != null ? 
							element.getLineMaterial() : element.getLineColor();
		} else {
			return super.getCustomPropertyValue(id);
		}
		
		return result;
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// Starts true and drops to false only for ids not matched here, which are then offered to
		// the parent.
		boolean ok = true;
		
		if ("Fill Color".equals(id)) {
			// fill material
			if (value instanceof MaterialEnum) {
				element.setFillMaterial((MaterialEnum) value);
			} else {
				element.setFillColor((Integer) value);
				// Clearing the material after storing the color makes the getter return this
				// Integer; a value that is neither a MaterialEnum nor an Integer fails the cast.
				element.setFillMaterial(null);
			}
			
		} else if ("Line Color".equals(id)) {
			// line material
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				element.setLineMaterial(null);
			}
			
		} else {
			ok = false;
		}
		
		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}
	
}
