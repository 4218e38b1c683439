/*
 * Property source for links that registers a default line width.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.connections;

import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

/**
 * Property source for {@link Link} class
 */
public class LinkPropertySource extends AbstractGraphicalElementPropertySource<Link> {

	public LinkPropertySource(Link element) {
		super(element);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		// No inherited defaults are added here; this override puts only Line Width, at 1.0.
		defaultPropertyValues.put("Line Width", 1.0);
	}
}
