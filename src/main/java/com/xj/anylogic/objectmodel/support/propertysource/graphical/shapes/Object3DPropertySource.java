/*
 * Property sheet and search data for a 3D object shape, built on Abstract3DShapePropertySource.
 * Descriptors always include file, scale and axis entries, and accept adds scale and file keys to
 * the inherited search.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.Object3D;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class Object3DPropertySource extends Abstract3DShapePropertySource<Object3D> {

    public Object3DPropertySource(Object3D element) {
        super(element);
    }

    /**
     * Only Show label depends on isPropertySet. File Name, Scale and Axis Order always follow
     * under GENERAL, and Scale Code under CODE, so the array has four or five entries.
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();
        if (isPropertySet("Show label")) {
            properties.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        properties.add(formPropertyDescriptor("File Name", PropertyCategories.GENERAL));
        properties.add(formPropertyDescriptor("Scale", PropertyCategories.GENERAL));
        properties.add(formPropertyDescriptor("Axis Order", PropertyCategories.GENERAL));
        properties.add(formPropertyDescriptor("Scale Code", PropertyCategories.CODE));

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("Rotation", 0f);
    }

    /**
     * After the inherited walk, Scale, Scale Code and File Name are offered to the visitor in that
     * order; Axis Order is listed on the sheet but not searched here.
     */
    @Override
    public void accept(ISearchVisitor visitor, boolean includeChildren) {
        super.accept(visitor, includeChildren);
        accept(visitor, "Scale");
        accept(visitor, "Scale Code");
        accept(visitor, "File Name");
    }
}
