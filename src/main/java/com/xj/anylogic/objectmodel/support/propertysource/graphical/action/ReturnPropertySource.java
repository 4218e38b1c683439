/*
 * Property source for a Return action element whose only default is a null fill color, replacing
 * rather than extending the inherited defaults.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.action;

import com.xj.anylogic.objectmodel.elements.graphical.action.Return;

public class ReturnPropertySource extends AbstractActionElementPropertySource<Return> {

	public ReturnPropertySource( Return element ) {
		super( element );
	}

	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put( "Fill Color", null );
	}
}
