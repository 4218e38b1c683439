/*
 * Common base for shape property sources. Both hooks delegate every id to
 * AbstractAnimationLayerElementPropertySource, while subclasses such as the line-styled, image and
 * 3D sources handle their own ids before calling up to it.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;

public class AbstractShapePropertySource<T extends AbstractShape> extends  AbstractAnimationLayerElementPropertySource<T> {

	public AbstractShapePropertySource(T element) {
		super(element);
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		return super.getCustomPropertyValue(id);
	}
	
	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// Nothing is matched at this level, so delegation always happens.
		boolean propertyHandled = false;
		
		if (!propertyHandled)
			propertyHandled = super.setCustomPropertyValue(id, value);

		return propertyHandled;
	}
	
}
