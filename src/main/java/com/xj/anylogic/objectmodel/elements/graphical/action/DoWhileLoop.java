/*
 * Defines a do-while loop element that adds nothing to AbstractLoop except its type name and the
 * property source it supplies.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.AbstractLoopPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class DoWhileLoop extends AbstractLoop {
    public DoWhileLoop() {
    }

    public DoWhileLoop(String name) {
        super(name);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.DO_WHILE_LOOP_TYPE_NAME;
    }

    @Override
    public Object getAdapter(Class adapter) {
        // Uses the shared AbstractLoopPropertySource, created once and cached in propertySource.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new AbstractLoopPropertySource<>(this);
            }
            return propertySource;
        }

        return super.getAdapter(adapter);
    }
}
