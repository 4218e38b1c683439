/*
 * Exposes an AgentLink as a property source whose reads and writes pass straight to the
 * graphical-element base class.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical;

import com.xj.anylogic.objectmodel.elements.graphical.AgentLink;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class AgentLinkPropertySource extends AbstractGraphicalElementPropertySource<AgentLink> {

	public AgentLinkPropertySource( AgentLink element ) {
		super( element );
	}

	/**
	 * Left empty and without a super call, so this class registers no default property values for
	 * an agent link.
	 */
	@Override
	protected void setDefaultPropertyValues() {
	}

	@Override
	public Object getPropertyValue( String id ) {
		return super.getPropertyValue( id );
	}

	@Override
	public void setPropertyValue( String id, Object value ) {
		super.setPropertyValue( id, value );
	}
}
