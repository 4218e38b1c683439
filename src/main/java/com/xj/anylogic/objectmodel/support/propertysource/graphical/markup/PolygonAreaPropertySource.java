/*
 * Adds the "pointlist changed" id, mapped to the polygon's PointList, on top of the area markup
 * source's fill and line material handling.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.PolygonArea;

import org.eclipse.draw2d.geometry.PointList;

public class PolygonAreaPropertySource extends AbstractAreaMarkupPropertySource<PolygonArea> {

	public PolygonAreaPropertySource(PolygonArea object) {
		super(object);
	}
	
	/**
	 * Empty without a super call, so the area chain puts no defaults for this element.
	 */
	@Override
	protected void setDefaultPropertyValues() {
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		// The id must not be null, because it is dereferenced before the parent sees it.
		if (id.equals("pointlist changed")) {
			return element.getPointList();
		} else {
			return super.getCustomPropertyValue(id);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean ok = false;

		if (id.equals("pointlist changed")) {
			element.setPointList((PointList) value);
			ok = true;
		}

		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}
	
}
