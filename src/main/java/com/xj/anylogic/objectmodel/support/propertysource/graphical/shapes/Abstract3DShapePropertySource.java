/*
 * Adds the "z Code" property for 3D shapes: a write stores the string on the element, and other
 * ids go to AbstractShapePropertySource. Reads are entirely inherited.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.Abstract3DShape;

public class Abstract3DShapePropertySource<T extends Abstract3DShape> extends AbstractShapePropertySource<T> {
	public Abstract3DShapePropertySource(T elem) {
		super(elem);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean propertyHandled = false;
		if ("z Code".equals(id)) {
			// The value is cast to String; a null value passes the cast and is stored.
			element.setZCode((String) value);
			propertyHandled = true;
		} 
		if (!propertyHandled)
			propertyHandled = super.setCustomPropertyValue(id, value);
		return propertyHandled;
	}
}
