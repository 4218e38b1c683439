/*
 * Defines the while-loop action element, which adds only its display type name and a property
 * source to what AbstractLoop provides. Property-sheet lookups get one AbstractLoopPropertySource,
 * built on the first request and cached in propertySource; other adapters go to the superclass.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.AbstractLoopPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class WhileLoop extends AbstractLoop {

    public WhileLoop() {
        super();
    }

    public WhileLoop(String name) {
        super(name);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.WHILE_LOOP;
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new AbstractLoopPropertySource<>(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }
}
