/*
 * Property source for a plain dependence connection; it takes descriptors and values from the
 * dependence connection base but makes search visiting do nothing.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.graphical.connections.PlainDependenceConnection;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.connections.AbstractDependenceConnectionPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class PlainDependencePropertySource extends AbstractDependenceConnectionPropertySource<PlainDependenceConnection> {
	public PlainDependencePropertySource(PlainDependenceConnection element) {
		super(element);
	}

	/**
	 * The superclass method is not called, so inherited properties are skipped by search as well.
	 */
	@Override
	public void accept(ISearchVisitor visitor, boolean propertyEditingInPlace) {
		// no properties of this connection are visited by the search
	}
}
