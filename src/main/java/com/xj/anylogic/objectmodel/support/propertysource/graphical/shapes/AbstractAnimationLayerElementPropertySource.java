/*
 * Generic link between animation-layer elements and AbstractGraphicalElementPropertySource. Both
 * custom-property hooks pass every id straight to the superclass. This gives shape sources a
 * shared level to override.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.AbstractAnimationLayerElement;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class AbstractAnimationLayerElementPropertySource<T extends AbstractAnimationLayerElement> extends AbstractGraphicalElementPropertySource<T>{

	public AbstractAnimationLayerElementPropertySource(T animationLayerElement) {
		super(animationLayerElement);
	}	 
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		return super.getCustomPropertyValue(id);
	}
	
	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// The flag starts false, so the super call always runs and its result is returned
		// unchanged.
		boolean propertyHandled = false;
		if (!propertyHandled)
			propertyHandled = super.setCustomPropertyValue(id, value);
		return propertyHandled;
	}

}
