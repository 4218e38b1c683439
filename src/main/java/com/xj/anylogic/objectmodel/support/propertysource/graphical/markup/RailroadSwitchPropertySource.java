/*
 * Gives railroad switches a markup property source whose reads and writes go straight to the
 * parent and whose defaults override puts nothing.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailroadSwitch;

public class RailroadSwitchPropertySource extends AbstractMarkupPropertySource<RailroadSwitch> {

	public RailroadSwitchPropertySource(RailroadSwitch object) {
		super(object);
	}

	/**
	 * Empty without a super call.
	 */
	@Override
	protected void setDefaultPropertyValues() {
	}
	
	@Override
	public Object getPropertyValue(String id) {
		return super.getPropertyValue(id);
	}
	
	@Override
	public void setPropertyValue(String id, Object value) {
		super.setPropertyValue(id, value);
	}
}
