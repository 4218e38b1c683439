/*
 * Binds rectangle areas to the area markup source for fill and line colors, with an empty defaults
 * override that puts none.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.RectangleArea;

public class RectangleAreaPropertySource extends AbstractAreaMarkupPropertySource<RectangleArea> {

	public RectangleAreaPropertySource(RectangleArea object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
	}
}
