/*
 * Generic property source for service elements: "Number of Services" is read from the element, and
 * every other read, as well as all writes, go to AbstractMarkupPropertySource. The type parameter
 * lets subclasses reach their own element getters through the same element field.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.Services;

public class ServicesPropertySource<T extends Services> extends  AbstractMarkupPropertySource<T> {

	public ServicesPropertySource(T elem) {
		super(elem);
	}

	/**
	 * Empty with no super call, so this level adds no defaults.
	 */
	@Override
	protected void setDefaultPropertyValues() {

	}

	@Override
	public Object getPropertyValue(String id) {
		if ("Number of Services".equals(id)) {
			return element.getNumberOfServices();
		}

		return super.getPropertyValue(id);
	}
	
	@Override
	public void setPropertyValue(String id, Object value) {
		super.setPropertyValue(id, value);
	}
}
