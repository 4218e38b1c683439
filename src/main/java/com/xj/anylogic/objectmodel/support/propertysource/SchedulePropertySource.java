/*
 * Adapts a schedule to a properties view, listing the label toggles when set plus the all-day
 * exception mode. The repeat time is stored in milliseconds but shown in the schedule's units:
 * reads convert from milliseconds and writes convert back, both using the element's representation
 * type and its two interval settings, so those must be set before either conversion runs.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.graphical.schedule.Schedule;
import com.xj.anylogic.objectmodel.elements.graphical.schedule.ScheduleUtils;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class SchedulePropertySource extends AbstractGraphicalElementPropertySource<Schedule> {
	public SchedulePropertySource(Schedule element) {
		super(element);
	}
	
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
        
        // Each toggle is listed only when set; the exception mode entry below is always present.
        if(isPropertySet("Show label")) {
        	list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        
        if(isPropertySet("Show At Runtime")) {
        	list.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }
        
        list.add(formPropertyDescriptor("All day exception mode", PropertyCategories.SCHEDULE));

        IPropertyDescriptor[] result = list.toArray(new IPropertyDescriptor[list.size()]);
        return result;
	}

	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
		// Snap-to and units default off for a schedule.
		defaultPropertyValues.put("Is snap to", false);
		defaultPropertyValues.put("Use Units", false);
	}

	@Override
	protected Object getCustomPropertyValue(String property) {
		// The stored millisecond count is converted into display units, so what the view shows
		// depends on the current representation and interval settings.
		if("Repeat time".equals(property)) {
			return ScheduleUtils.getValueInUnits(
					Long.valueOf(element.getRepeatTime()).longValue(), 
					element.getRepresentationType(), 
					element.getRepeatTimeInterval(), 
					element.getTimeUnitsInterval());
		} else {
			return super.getCustomPropertyValue(property);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object value) {
		// Starts false, unlike the sibling sources, and becomes true only after a repeat time
		// write.
		boolean wasPersonalized = false;
		if("Repeat time".equals(property)) {
			// The value must be a Long or a ClassCastException is thrown; it is converted from
			// display units back into milliseconds before being stored.
			long valueMillis = ScheduleUtils.getValueInMilliseconds(
					((Long)value).longValue(), 
					element.getRepresentationType(), 
					element.getRepeatTimeInterval(), 
					element.getTimeUnitsInterval()); 
			element.setRepeatTime(valueMillis);
			wasPersonalized = true;
		}

		// Other properties go to the base class.
		if(!wasPersonalized) {
			wasPersonalized = super.setCustomPropertyValue(property, value);
		}

		return wasPersonalized;
	}
}
