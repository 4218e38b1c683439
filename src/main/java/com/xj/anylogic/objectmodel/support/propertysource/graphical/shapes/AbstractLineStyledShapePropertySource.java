/*
 * Adds "Line Color" to the shape property chain. A read returns the line material if one is set
 * and otherwise the integer line colour, and a write accepts either form. Other ids go to
 * AbstractShapePropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractLineStyledShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;

public class AbstractLineStyledShapePropertySource<T extends AbstractLineStyledShape> extends  AbstractShapePropertySource<T> {

	public AbstractLineStyledShapePropertySource(T element) {
		super(element);
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Line Color".equals(id)) {
			// The material wins over the colour whenever it is non-null.
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
		}
		
		return super.getCustomPropertyValue(id);
	}
	
	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean propertyHandled = false;
		if ("Line Color".equals(id)) {
			// A non-material value must be an Integer. The colour is stored before the material is
			// cleared, so the next read returns that colour.
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				element.setLineMaterial(null);
			}
			propertyHandled = true;
		}
		
		if (!propertyHandled)
			propertyHandled = super.setCustomPropertyValue(id, value);

		return propertyHandled;
	}
	
}
