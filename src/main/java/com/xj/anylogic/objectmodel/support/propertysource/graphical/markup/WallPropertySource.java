/*
 * Wall property source that treats the id "pointlist changed" as a way to read or replace the
 * wall's point list, passing every other id to AbstractWallPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.Wall;

import org.eclipse.draw2d.geometry.PointList;

public class WallPropertySource extends AbstractWallPropertySource<Wall> {

	public WallPropertySource(Wall elem) {
		super(elem);
	}

	@Override
	protected void setDefaultPropertyValues() {
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		// Calls equals on id itself, so a null id throws NullPointerException here.
		if (id.equals("pointlist changed")) {
			return element.getPointList();
		} else {
			return super.getCustomPropertyValue(id);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean processed = false;
		if (id.equals("pointlist changed")) {
			// The value must be a PointList or the cast throws, and it is handed to the element as
			// is.
			PointList pl = (PointList) value;
			element.setPointList(pl);
			processed = true;
		}

		if (!processed) {
			processed = super.setCustomPropertyValue(id, value);
		}
		return processed;
	}

}
