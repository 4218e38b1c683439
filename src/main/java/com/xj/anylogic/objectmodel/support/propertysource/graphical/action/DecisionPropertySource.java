/*
 * Property source for a Decision action element whose only default is a null fill color, replacing
 * rather than extending the inherited defaults.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.action;

import com.xj.anylogic.objectmodel.elements.graphical.action.Decision;

public class DecisionPropertySource extends AbstractActionElementPropertySource<Decision> {

	public DecisionPropertySource( Decision element ) {
		super( element );
	}

	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put( "Fill Color", null );
	}
}
