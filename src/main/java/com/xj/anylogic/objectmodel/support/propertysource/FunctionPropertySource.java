/*
 * Presents a function to the property sheet with defaults, a converted Parameters property and a
 * Static flag. The Parameters getter pairs the function's arguments with type names from
 * getArgumentTypes, which reaches the model through two parent steps. The setter writes the
 * unwrapped list back as arguments. Static is written through setStaticFunction rather than left
 * to the base class. All other names are delegated.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.Function;
import com.xj.anylogic.objectmodel.support.propertysource.utils.ArgumentsList;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class FunctionPropertySource extends AbstractGraphicalElementPropertySource<Function> {

    public FunctionPropertySource(Function element) {
        super(element);
    }

    /**
     * When primitivesToo is true, five built-in type names come first, ahead of the model's active
     * object class names; this file calls it only with false.
     */
    private String[] getArgumentTypes(boolean primitivesToo) {
        ArrayList<String> types = new ArrayList<String>();
        if (primitivesToo) {
            types.add("void");
            types.add("int");
            types.add("double");
            types.add("boolean");
            types.add("String");
        }

        // Requires the function's grandparent to be a Model, or the cast throws
        // ClassCastException.
        Model model = (Model) element.getParent().getParent();
        Collections.addAll(types, model.getActiveObjectClassNames());

        return types.toArray(new String[types.size()]);
    }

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
    protected void setDefaultPropertyValues() {
        super.setDefaultPropertyValues();
        // Functions default to default access, while collection variables default to public
        // access.
        defaultPropertyValues.put("Access Type", AccessTypeEnum.defaultAccess);
        defaultPropertyValues.put("Static", false);
        defaultPropertyValues.put("Use Units", false);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyName) {
        if ("Parameters".equals(propertyName)) {
            return new ArgumentsList(element.getArguments(), getArgumentTypes(false));
        }  else return super.getCustomPropertyValue(propertyName);
    }


    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        // Starts as true, and only the final else clears it so that the base class gets the
        // property.
        boolean processed = true;
        if ("Parameters".equals(propertyName)) {
            element.setArguments(((ArgumentsList) value).getParameters());
        } else if ("Static".equals(propertyName)) {
            // Parses the value's text: "true" in any letter case gives true, any other text gives
            // false, and a null value throws NullPointerException.
            element.setStaticFunction(new Boolean(value.toString()));
        } else processed = false;

        if (!processed) {
            processed = super.setCustomPropertyValue(propertyName, value);
        }

        return processed;
    }

}
