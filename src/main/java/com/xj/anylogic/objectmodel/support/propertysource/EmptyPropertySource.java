/*
 * Property source with no properties: it lists no descriptors, returns null for the editable value
 * and every property value, reports nothing as set, and ignores resets and writes.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * property source without any properties
 *
 */
public class EmptyPropertySource implements IPropertySource {

    /**
     * A single zero-length array is shared and returned on every call.
     */
    private static final IPropertyDescriptor[] emptyDescriptors = new IPropertyDescriptor[0];

    public Object getEditableValue() {
        return null;
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        return emptyDescriptors;
    }

    public Object getPropertyValue(Object id) {
        return null;
    }

    public boolean isPropertySet(Object id) {
        return false;
    }

    public void resetPropertyValue(Object id) {
    }

    public void setPropertyValue(Object id, Object value) {
    }
}
