/*
 * Supplies property descriptors and defaults for a query statement element. Descriptors include
 * only the set label and runtime options. The defaults extend the base ones with a single
 * query-mapping flag.
 */
package com.xj.anylogic.objectmodel.support.propertysource.connectivity;

import com.xj.anylogic.objectmodel.elements.graphical.connectivity.Query;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class QueryPropertySource extends TableStatementElementPropertySource<Query> {

    public QueryPropertySource(Query query) {
        super(query);
    }

    /**
     * Same fixed order as the other statement sources: label, then runtime visibility, each only
     * if set.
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

    /**
     * Runs the base defaults first, then adds a default that makes query mapping start switched
     * off.
     */
    @Override
    protected void setDefaultPropertyValues() {
        super.setDefaultPropertyValues();
        defaultPropertyValues.put("Query Mapping", false);
    }
}
