/*
 * Property source for a LocalVariable whose defaults are a false Constant flag and a null fill
 * color; the inherited defaults are not added.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.action;

import com.xj.anylogic.objectmodel.elements.graphical.action.LocalVariable;

public class LocalVariablePropertySource extends AbstractActionElementPropertySource<LocalVariable> {

	public LocalVariablePropertySource( LocalVariable element ) {
		super( element );
	}

	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put( "Constant", false );
		defaultPropertyValues.put( "Fill Color", null );
	}
}
