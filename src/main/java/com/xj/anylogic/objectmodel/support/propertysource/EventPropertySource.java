/*
 * Lists property-sheet descriptors for events: the label and runtime-display entries, each only
 * when that property is already set; values, defaults and search come from the graphical-element
 * base.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.graphical.event.Event;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class EventPropertySource extends AbstractGraphicalElementPropertySource<Event> {

    public EventPropertySource(Event element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // A new list is built per call, so with neither property set the returned array is empty.
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

        if (isPropertySet("Show label")) {
            properties.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }

        if (isPropertySet("Show At Runtime")) {
            properties.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }
}
