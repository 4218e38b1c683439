/*
 * Ties point nodes to the markup property source; the defaults override only calls the parent, so
 * behavior is fully inherited.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.PointNode;

public class PointNodePropertySource extends AbstractMarkupPropertySource<PointNode> {

	public PointNodePropertySource(PointNode object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
	}
}
