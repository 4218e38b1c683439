/*
 * Narrows the dependence connection property source to flow-stock dependence connections and adds
 * nothing, so all behaviour comes from the graphical element base.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.connections;

import com.xj.anylogic.objectmodel.elements.graphical.connections.FlowStockDependenceConnection;

/**
 * Property source for {@link FlowStockDependenceConnection} class
 */
public class FlowStockDependenceConnectionPropertySource<T extends FlowStockDependenceConnection> extends AbstractDependenceConnectionPropertySource<T> {

	public FlowStockDependenceConnectionPropertySource(T element) {
		super(element);
	}
}
