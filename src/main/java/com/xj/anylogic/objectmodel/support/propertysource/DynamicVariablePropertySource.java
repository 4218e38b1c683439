/*
 * Generic base for dynamic-variable property sources that adds default flags and converts the
 * Dimensions property. For an array variable, the getter pairs the variable's dimensions with the
 * model's dimensions, reached through the owning class. A non-array variable gets a value built
 * from two empty lists. The setter stores the value's current list back on the variable.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DynamicVariable;
import com.xj.anylogic.objectmodel.support.propertysource.utils.DimensionsValue;

import java.util.ArrayList;

/**
 * base class for dynamic variables in properies
 *
 */
public class DynamicVariablePropertySource<T extends DynamicVariable> extends BaseVariablePropertySource<T> {

    public DynamicVariablePropertySource(T element) {
        super(element);
    }


    @Override
    protected void setDefaultPropertyValues() {
        super.setDefaultPropertyValues();
        defaultPropertyValues.put("PublicElement", false);
        defaultPropertyValues.put("Array", false);
        // Color defaults to null rather than to a colour value.
        defaultPropertyValues.put("Color", null);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyName) {
        if ("Dimensions".equals(propertyName)) {

            // The cast to ActiveObjectClass runs for every variable, but the parent's parent is
            // read as a Model only in the array branch.
            ActiveObjectClass aoc = (ActiveObjectClass) element.getParent();
            return element.isArray() ?
                    new DimensionsValue(element.getDimensions(),
                            ((Model) aoc.getParent()).getDimensions()) :
                    new DimensionsValue(new ArrayList<>(), new ArrayList<>());
        }

        return super.getCustomPropertyValue(propertyName);
    }

    @Override
    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        boolean processed = false;
        if ("Dimensions".equals(propertyName)) {
            // Only the current list is written back; the model's dimension list in the value is
            // not stored.
            element.setDimensions(((DimensionsValue) value).getCurrentList());
            processed = true;
        }

        if (!processed) {
            processed = super.setCustomPropertyValue(propertyName, value);
        }

        return processed;
    }


}
