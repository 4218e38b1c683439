/*
 * Binds rectangle nodes to the area markup source, inheriting its fill and line material handling
 * and the parent chain's defaults.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleNode;

public class RectangleNodePropertySource extends AbstractAreaMarkupPropertySource<RectangleNode> {

	public RectangleNodePropertySource(RectangleNode object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
	}
}
