/*
 * Concrete formula variable that adds only its object type name and a lazily created
 * AuxVariablePropertySource, inheriting the formula, value, external and constant handling.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.support.propertysource.AuxVariablePropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class AuxVariable extends AbstractFormulaVariable {

    public AuxVariable() {
    }

    public AuxVariable(String name) {
        super(name);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            // The property source is built once, cached in the inherited field, and reused.
            if (propertySource == null) {
                propertySource = new AuxVariablePropertySource(this);
            }
            return propertySource;
        }
        // Requests for other adapter types fall through to the superclass.
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.AUX_VARIABLE;
    }
}
