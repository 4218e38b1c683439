/*
 * Binds service lines to the service unit property source with an empty defaults override, so no
 * defaults are put for them.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceLine;

public class ServiceLinePropertySource extends AbstractServiceUnitPropertySource<ServiceLine> {

	public ServiceLinePropertySource(ServiceLine object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
	}
}
