/*
 * Generic base for the property sources of action elements; it adds no behavior to the
 * graphical-element source but restricts the element type to AbstractActionElement subclasses.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.action;

import com.xj.anylogic.objectmodel.elements.graphical.action.AbstractActionElement;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class AbstractActionElementPropertySource<T extends AbstractActionElement> extends AbstractGraphicalElementPropertySource<T> {

	public AbstractActionElementPropertySource( T element ) {
		super( element );
	}
}
