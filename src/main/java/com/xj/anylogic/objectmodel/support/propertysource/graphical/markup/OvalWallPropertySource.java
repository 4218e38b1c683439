/*
 * Ties oval walls to the wall property source, inheriting its "Line Color" material handling and
 * defaults unchanged.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.OvalWall;

public class OvalWallPropertySource extends AbstractWallPropertySource<OvalWall> {

	public OvalWallPropertySource(OvalWall object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
	}
}
