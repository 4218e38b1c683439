/*
 * Supplies the property sheet and search data for a CAD drawing shape, built on
 * AbstractImagePropertySource. getPropertyDescriptors builds the visible list,
 * setDefaultPropertyValues fills the shared defaultPropertyValues map by key, and accept extends
 * the inherited search walk with two extra keys.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.CADDrawing;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class CADDrawingPropertySource extends AbstractImagePropertySource<CADDrawing> {

    public CADDrawingPropertySource(CADDrawing element) {
        super(element);
    }

    /**
     * Three flags are added only when isPropertySet returns true for them, in the fixed order Show
     * label, PublicElement, Lock Shape. File Name is always appended last, and all entries go
     * under GENERAL, so with no flag set the array holds just File Name.
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
        if (isPropertySet("Show label")) {
            properties.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        if (isPropertySet("PublicElement")) {
            properties.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
        }
        if (isPropertySet("Lock Shape")) {
            properties.add(formPropertyDescriptor("Lock Shape", PropertyCategories.GENERAL));
        }
        properties.add(formPropertyDescriptor("File Name", PropertyCategories.GENERAL));

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    /**
     * Defaults are keyed by property name. Keys such as Persistent or Use Antialiasing get a
     * default here even though getPropertyDescriptors never lists them.
     */
    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);
        defaultPropertyValues.put("Persistent", true);
        defaultPropertyValues.put("Invert Default Colors", false);
        defaultPropertyValues.put("Use Antialiasing", false);
    }

    /**
     * The inherited walk runs first, then File Name and Visible Code are offered to the visitor in
     * that order; Visible Code is searched although it has no descriptor here.
     */
    @Override
    public void accept(ISearchVisitor visitor, boolean includeChildren) {
        super.accept(visitor, includeChildren);
        accept(visitor, "File Name");
        accept(visitor, "Visible Code");
    }
}
