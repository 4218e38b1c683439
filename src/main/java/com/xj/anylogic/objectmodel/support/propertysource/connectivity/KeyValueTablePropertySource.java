/*
 * Lists property descriptors for a key-value table element on the table-statement base. The
 * general label and runtime display options appear only when their values are set.
 */
package com.xj.anylogic.objectmodel.support.propertysource.connectivity;

import com.xj.anylogic.objectmodel.elements.graphical.connectivity.KeyValueTable;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class KeyValueTablePropertySource extends TableStatementElementPropertySource<KeyValueTable> {

    public KeyValueTablePropertySource(KeyValueTable table) {
        super(table);
    }

    /**
     * Checks label first, then runtime visibility, so a list with both keeps that order. The array
     * is sized to the collected count, so it can be empty.
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> descriptors = new ArrayList<>();
        if (isPropertySet("Show label")) {
            descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        if (isPropertySet("Show At Runtime")) {
            descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }
        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

}
