/*
 * Binds the markup property source to service unit elements without adding or changing any
 * property handling.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.AbstractServiceUnit;

public class AbstractServiceUnitPropertySource<T extends AbstractServiceUnit> extends AbstractMarkupPropertySource<T> {

	public AbstractServiceUnitPropertySource(T object) {
		super(object);
	}
}
