/*
 * Narrows the base property source to container elements and adds no behaviour of its own.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;

public class AbstractContainerElementPropertySource<T extends AbstractContainerElement> extends AbstractModelElementPropertySource<T> {

	public AbstractContainerElementPropertySource(T element) {
		super(element);
	}



}
