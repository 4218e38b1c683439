/*
 * Supplies the property-sheet descriptors for a database element. Only the two general display
 * options are listed, and each only when its value is set. The constructor just passes the element
 * to the shared graphical-element base.
 */
package com.xj.anylogic.objectmodel.support.propertysource.connectivity;

import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Database;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabasePropertySource extends AbstractGraphicalElementPropertySource<Database> {

    public DatabasePropertySource(Database database) {
        super(database);
    }

    /**
     * Builds the list in a fixed order, label first then runtime visibility. If neither property
     * is set, it returns an empty array rather than null.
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
