/*
 * Creates elements through the same static helper as its superclass but adds a true argument. Type
 * naming is inherited unchanged.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;

public class ContainerAwareElementFactory extends ModelElementFactory2 {
	
	@Override
	public <T extends AbstractModelElement> T create(Class<T> elementClass, IContainer parent) {
		return ModelElementFactory.createElement(elementClass, parent, true);
	}

}
