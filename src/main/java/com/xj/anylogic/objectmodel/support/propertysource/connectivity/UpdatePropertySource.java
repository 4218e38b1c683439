/*
 * Lists property descriptors for an update statement element and makes searches also visit its key
 * column. Unlike the other statement sources, it always lists the key column descriptor, after the
 * optional label and runtime entries.
 */
package com.xj.anylogic.objectmodel.support.propertysource.connectivity;

import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Update;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class UpdatePropertySource extends TableStatementElementPropertySource<Update> {

    public UpdatePropertySource(Update update) {
        super(update);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> descriptors = new ArrayList<>();
        if (isPropertySet("Show label")) {
            descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        if (isPropertySet("Show At Runtime")) {
            descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }
        // Added without an isPropertySet check, so the key column is always present and always
        // last.
        descriptors.add(formPropertyDescriptor("Update Key Column", PropertyCategories.GENERAL));
        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    /**
     * Lets the inherited properties be visited first. It then visits the key column by its
     * property name, so the column is searched whether or not explicitOnly is set.
     */
    @Override
    public void accept(ISearchVisitor visitor, boolean explicitOnly) {
        super.accept(visitor, explicitOnly);
        accept(visitor, "Update Key Column");
    }
}
