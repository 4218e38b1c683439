/*
 * Adds read-only queue counts for a service-with-line element on top of ServicesPropertySource.
 * The two queue ids are answered from the element, and any other read, as well as every write,
 * goes to the superclass.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;

public class ServiceWithLinePropertySource extends ServicesPropertySource<ServiceWithLine> {
	public ServiceWithLinePropertySource(ServiceWithLine element) {
		super(element);
	}

	/**
	 * Has no super call, so no inherited defaults are registered through this hook.
	 */
	@Override
	protected void setDefaultPropertyValues() {

	}

	@Override
	public Object getPropertyValue(String id) {
		if ("Number of Queues".equals(id)) {
			return element.getNumberOfQueues();
		}

		if ("Number of Reverse Queues".equals(id)) {
			return element.getNumberOfReversedQueues();
		}

		return super.getPropertyValue(id);
	}
	
	/**
	 * Only delegates, so the queue counts cannot be written through this source.
	 */
	@Override
	public void setPropertyValue(String id, Object value) {
		super.setPropertyValue(id, value);
	}
}
