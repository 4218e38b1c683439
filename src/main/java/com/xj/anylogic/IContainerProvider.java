/*
 * Exposes one AbstractContainerElement to callers through a single getter.
 */
package com.xj.anylogic;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;


public interface IContainerProvider {

	AbstractContainerElement getContainerElement();

}
