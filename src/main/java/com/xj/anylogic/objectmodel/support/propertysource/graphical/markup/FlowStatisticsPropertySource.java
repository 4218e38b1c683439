/*
 * Exposes a flow statistics element's "Line Color" as a plain Integer color with no material, and
 * passes other ids to AbstractMarkupPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.FlowStatistics;

public class FlowStatisticsPropertySource extends AbstractMarkupPropertySource<FlowStatistics> {

	public FlowStatisticsPropertySource(FlowStatistics object) {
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
		} else {
			return super.getCustomPropertyValue(id);
		}
	}
	
	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean ok = false;
		
		if ("Line Color".equals(id)) {
			// Only an Integer is accepted here; a MaterialEnum or any other type fails the cast.
			element.setLineColor((Integer) value);
			ok = true;
		}
		
		if (!ok) {
			ok = super.setCustomPropertyValue(id, value);
		}

		return ok;
	}
	
}
