/*
 * Adapts the dynamic variable property source to flows by adding defaults for External, Constant
 * and Use Units, all false.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.connections;

import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.support.propertysource.DynamicVariablePropertySource;

/**
 * Property source for {@link Flow} class
 */
public class FlowPropertySource extends DynamicVariablePropertySource<Flow> {

	public FlowPropertySource(Flow element) {
		super(element);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		// Calling super first keeps the inherited defaults; the puts below then override any
		// inherited entry under the same keys.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("External", false);
		defaultPropertyValues.put("Constant", false);
		defaultPropertyValues.put("Use Units", false);
	}
}
