/*
 * Passes every custom property read and write for markup elements straight to
 * AbstractAnimationLayerElementPropertySource, adding no ids or defaults of its own, while
 * subclasses chain to it through super.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.AbstractAnimationLayerElementPropertySource;

public class AbstractMarkupPropertySource<T extends AbstractMarkup> extends AbstractAnimationLayerElementPropertySource<T> {

	public AbstractMarkupPropertySource(T object) {
		super(object);
	}

	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		// ok starts false and nothing here sets it, so every id reaches the parent.
		boolean ok = false;
		
		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}
	
}
