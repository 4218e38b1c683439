/*
 * Generic base that narrows the graphical element property source to dependence connections
 * without adding behaviour; the flow-stock dependence source in this package extends it.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.connections;

import com.xj.anylogic.objectmodel.elements.graphical.connections.AbstractDependenceConnection;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

/**
 * Property source for {@link AbstractDependenceConnection} classes
 */
public class AbstractDependenceConnectionPropertySource<T extends AbstractDependenceConnection> extends AbstractGraphicalElementPropertySource<T> {

	public AbstractDependenceConnectionPropertySource(T element) {
		super(element);
	}
}
