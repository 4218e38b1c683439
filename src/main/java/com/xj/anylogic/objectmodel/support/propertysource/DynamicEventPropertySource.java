/*
 * Presents a dynamic event to the property sheet and search. The Parameters property is converted
 * both ways. The getter wraps the event's parameters in an ArgumentsList together with the names
 * of every active object class in the model, found by walking event, then owning class, then
 * model. The setter unwraps the list back into the event. Label and runtime-display descriptors
 * appear only when already set, and search always covers Parameters after the base properties.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.event.DynamicEvent;
import com.xj.anylogic.objectmodel.support.propertysource.utils.ArgumentsList;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DynamicEventPropertySource extends AbstractGraphicalElementPropertySource<DynamicEvent> {

    public DynamicEventPropertySource(DynamicEvent element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

        if (isPropertySet("Show label")) {
            properties.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }

        if (isPropertySet("Show At Runtime")) {
            properties.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }


        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyName) {
        if ("Parameters".equals(propertyName)) {
            // Requires the event's parent to be an ActiveObjectClass whose parent is a Model;
            // either cast throws ClassCastException otherwise, and the asserts check for null only
            // when assertions are enabled.
            ActiveObjectClass aoc = (ActiveObjectClass) element.getParent();
            assert aoc != null;
            Model model = (Model) aoc.getParent();
            assert model != null;
            String[] activeObjectClassNames = model.getActiveObjectClassNames();
            // The class names travel with the parameters inside the returned list value.
            return new ArgumentsList(element.getParameters(), activeObjectClassNames);
        }
        return super.getCustomPropertyValue(propertyName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        boolean processed = false;
        if ("Parameters".equals(propertyName)) {
            // The value must be an ArgumentsList, such as the one the getter returns, or the cast
            // throws.
            element.setParameters(((ArgumentsList) value).getParameters());
            processed = true;
        }

        // Names this class does not handle are delegated, and the flag reports whether any level
        // handled them.
        if (!processed) {
            processed = super.setCustomPropertyValue(propertyName, value);
        }

        return processed;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean search) {
        super.accept(visitor, search);
        // Parameters is visited unconditionally, even though it is not among this class's
        // descriptors.
        accept(visitor, "Parameters");
    }
}
