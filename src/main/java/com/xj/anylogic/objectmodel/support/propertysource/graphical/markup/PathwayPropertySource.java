/*
 * Works like the path source but without materials: "Line Color" reads and writes a plain Integer,
 * and "pointlist changed" reads and writes the element's PointList, with other ids going to
 * AbstractMarkupPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.Pathway;

import org.eclipse.draw2d.geometry.PointList;

public class PathwayPropertySource extends AbstractMarkupPropertySource<Pathway> {

	public PathwayPropertySource(Pathway object) {
		super(object);
	}
	
	/**
	 * Empty without a super call, so no defaults are put.
	 */
	@Override
	protected void setDefaultPropertyValues() {
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Line Color".equals(id)) {
			return element.getLineColor();
		} else if (id.equals("pointlist changed")) {
			return element.getPointList();
		} else {
			return super.getCustomPropertyValue(id);
		}
	}
	
	
	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean ok = false;
		
		if ("Line Color".equals(id)) {
			// Only an Integer fits here; a MaterialEnum fails the cast.
			element.setLineColor((Integer) value);
			ok = true;
		} else if (id.equals("pointlist changed")) {
			element.setPointList((PointList) value);
			ok = true;
		}
		
		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}
}
