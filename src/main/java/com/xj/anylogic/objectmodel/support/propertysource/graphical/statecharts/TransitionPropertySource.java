/*
 * Adapts a Transition to the property sheet and routes the custom id "pointlist changed" to the
 * element's PointList, so the route can be read and written through the same property calls as
 * ordinary values.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts;

import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class TransitionPropertySource extends
		AbstractGraphicalElementPropertySource<Transition> {

	public TransitionPropertySource(Transition element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}

	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Show label", false);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		// A read returns whatever getPointList gives; any other id falls back to the base lookup.
		if ("pointlist changed".equals(id)) {
			return element.getPointList();
		}
		return super.getCustomPropertyValue(id);
	}
	
	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean success = false;
		// A value that is not a PointList makes the cast throw ClassCastException; once the set
		// succeeds, success is true and the base setter is skipped.
		if ("pointlist changed".equals(id)) {
			element.setPointList((PointList)value);
			success = true;
		}
		if (!success) {
			success = super.setCustomPropertyValue(id, value);
		}
		return success;
	}

}
