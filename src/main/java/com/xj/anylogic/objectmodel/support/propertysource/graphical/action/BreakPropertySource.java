/*
 * Property source for a Break action element whose only default is a null fill color, replacing
 * rather than extending the inherited defaults.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.action;

import com.xj.anylogic.objectmodel.elements.graphical.action.Break;

public class BreakPropertySource extends AbstractActionElementPropertySource<Break> {

	public BreakPropertySource( Break element ) {
		super( element );
	}

	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put( "Fill Color", null );
	}
}
