/*
 * Base for property sources of loop elements, restricting the element type to AbstractLoop
 * subclasses.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.action;

import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractLoop;

public class AbstractLoopPropertySource<T extends AbstractLoop> extends AbstractActionElementPropertySource<T> {

	public AbstractLoopPropertySource( T element ) {
		super( element );
	}

	@Override
	protected void setDefaultPropertyValues() {
		// A null fill color is the only default; the inherited defaults are not added because
		// super is not called.
		defaultPropertyValues.put( "Fill Color", null );
	}
}
