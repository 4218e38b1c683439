/*
 * Handles the "Line Color" id for walls as a material-or-color pair and passes every other id to
 * AbstractMarkupPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractWall;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;

public class AbstractWallPropertySource<T extends AbstractWall> extends AbstractMarkupPropertySource<T> {

	public AbstractWallPropertySource(T object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		Object result;
		// On read the material wins when it is set; otherwise the plain line color is returned.
		if ("Line Color".equals(id)) {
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
		boolean ok = false;
		
		if ("Line Color".equals(id)) {
			// line material
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				// Dropping the material after storing an Integer color lets the getter fall back
				// to that color; a value of any other type fails the cast.
				element.setLineMaterial(null);
			}
			ok = true;
		}
		
		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}

}
