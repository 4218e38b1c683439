/*
 * Serves a rail stopline's "Offset" directly through the public property value methods, ahead of
 * any parent handling, and sends every other id to AbstractMarkupPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.RailStopline;

public class RailStoplinePropertySource extends AbstractMarkupPropertySource<RailStopline> {

	public RailStoplinePropertySource(RailStopline object) {
		super(object);
	}

	@Override
	protected void setDefaultPropertyValues() {
	}
	
	@Override
	public Object getPropertyValue(String id) {
		if ("Offset".equals(id)) {
			return element.getOffset();
		} else {
			return super.getPropertyValue(id);
		}
	}

	@Override
	public void setPropertyValue(String id, Object value) {
		if ("Offset".equals(id)) {
			// The value must be a Double; any other type fails the cast.
			element.setOffset((Double) value);
		} else {
			super.setPropertyValue(id, value);
		}
	}

}
