/*
 * Declares getState, returning a boolean for a single model element of type T.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

public interface IRule<T extends AbstractModelElement> {
	public boolean getState(T modelElement);
}
