/*
 * Maps two ids for a path: "Line Color" as a material-or-color pair and "pointlist changed" as the
 * element's draw2d PointList. Any other id goes to AbstractMarkupPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;

import org.eclipse.draw2d.geometry.PointList;

public class PathPropertySource extends AbstractMarkupPropertySource<Path> {

	public PathPropertySource(Path object) {
		super(object);
	}
	
	/**
	 * Empty without a super call, so no defaults are put for paths.
	 */
	@Override
	protected void setDefaultPropertyValues() {
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Line Color".equals(id)) {
			return element.getLineMaterial() != null ? element.getLineMaterial() : element.getLineColor();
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
			if (value instanceof MaterialEnum) {
				element.setLineMaterial((MaterialEnum) value);
			} else {
				element.setLineColor((Integer) value);
				// Clearing the material makes reads fall back to this Integer color.
				element.setLineMaterial(null);
			}
			ok = true;
		} else if (id.equals("pointlist changed")) {
			// The id must not be null by this point, since it is dereferenced with equals, and the
			// value must be a PointList.
			element.setPointList((PointList) value);
			ok = true;
		}
		
		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}
}
