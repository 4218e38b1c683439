/*
 * Adds the "pointlist changed" id, read and written as the node's PointList, to the area markup
 * source's fill and line color handling.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.PolygonNode;

import org.eclipse.draw2d.geometry.PointList;

public class PolygonNodePropertySource extends AbstractAreaMarkupPropertySource<PolygonNode> {

	public PolygonNodePropertySource(PolygonNode object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		// Unlike the polygon area source, this keeps the defaults from the parent chain.
		super.setDefaultPropertyValues();
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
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
			// A value that is not a PointList fails the cast here.
			element.setPointList((PointList) value);
			ok = true;
		}

		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}
}
