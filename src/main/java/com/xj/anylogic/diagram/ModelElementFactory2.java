/*
 * Default element factory. It delegates creation to the static ModelElementFactory.createElement
 * and type naming to ElementTypeRegistry. ContainerAwareElementFactory overrides only the creation
 * step.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;

public class ModelElementFactory2 implements ElementFactory {

	@Override
	public <T extends AbstractModelElement> T create(Class<T> elementClass, IContainer parent) {
		return ModelElementFactory.createElement(elementClass, parent);
	}

	@Override
	public String elementTypeNameByClass(Class<? extends AbstractModelElement> modelElementClass) {
		return ElementTypeRegistry.elementTypeName(modelElementClass);
	}
	

}
