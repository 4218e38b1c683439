/*
 * Supplies property-sheet descriptors and default values for aux variables, building on the
 * dynamic-variable base that handles the Dimensions value. The descriptor list holds only
 * Dimensions, and only when the element is an array. The defaults add three false flags after the
 * inherited ones.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * PropertySource support for aux variables
 *
 */
public class AuxVariablePropertySource extends DynamicVariablePropertySource<AuxVariable> {

    public AuxVariablePropertySource(AuxVariable element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // A fresh list is built on each call, so a non-array variable yields an empty descriptor
        // array.
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

        if (element.isArray()) {
            properties.add(formPropertyDescriptor("Dimensions", PropertyCategories.DIMENSIONS));
        }
        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }


    @Override
    protected void setDefaultPropertyValues() {
        // Super runs first, so these puts overwrite any inherited default that uses the same key.
        super.setDefaultPropertyValues();
        defaultPropertyValues.put("External", false);
        defaultPropertyValues.put("Constant", false);
        defaultPropertyValues.put("Use Units", false);
    }

}
