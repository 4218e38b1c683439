/*
 * Contract for creating a model element of a given class inside a parent container, and for naming
 * a class's element type.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;

public interface ElementFactory {
	<T extends AbstractModelElement> T create(Class<T> elementClass, IContainer parentContainer);

	String elementTypeNameByClass(Class<? extends AbstractModelElement> elementClass);
}
