/*
 * Exposes a dimension's type, range and super dimension to the property sheet and to search.
 * Dimension Type is always listed. Dimension range is listed only for range-type dimensions, and
 * Super Dimension only for sub-dimensions. The descriptor list and accept apply the same two
 * conditions, so properties that are not shown are not searched either. Get and set handle the
 * three names directly and pass any other name to the base class.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.dimension.DimensionTypeEnum;
import com.xj.anylogic.objectmodel.elements.references.DimensionReference;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.PropertyNameFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DimensionPropertySource extends AbstractModelElementPropertySource<Dimension> {
    public DimensionPropertySource(Dimension element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();

        // The raw name is the property id, and the formatted form is only the displayed label.
        PropertyDescriptor propertyDescriptor = new PropertyDescriptor("Dimension Type", PropertyNameFormatter.format("Dimension Type"));
        propertyDescriptor.setCategory(PropertyCategories.GENERAL);
        descriptors.add(propertyDescriptor);

        // Compares the enum constant by identity, so a null type simply skips the range entry.
        if (element.getType() == DimensionTypeEnum.range) {
            propertyDescriptor = new PropertyDescriptor("Dimension range", PropertyNameFormatter.format("Dimension range"));
            propertyDescriptor.setCategory(PropertyCategories.GENERAL);
            descriptors.add(propertyDescriptor);
        }

        if (element.isSubDimension()) {
            propertyDescriptor = new PropertyDescriptor("Super Dimension", PropertyNameFormatter.format("Super Dimension"));
            propertyDescriptor.setCategory(PropertyCategories.GENERAL);
            descriptors.add(propertyDescriptor);
        }

        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    @Override
    public Object getPropertyValue(String propertyName) {
        // The getter answers all three names whatever the dimension's type; only the descriptor
        // list decides what is shown.
        if ("Dimension Type".equals(propertyName)) {
            return element.getType();
        } else if ("Super Dimension".equals(propertyName)) {
            return element.getSuperDimensionReference();
        } else if ("Dimension range".equals(propertyName)) {
            return element.getRange();
        } else return super.getPropertyValue(propertyName);
    }

    @Override
    public void setPropertyValue(String propertyName, Object value) {
        // Each value is cast to the type the element expects, so a wrong type throws
        // ClassCastException, and no check ties a range to a range-type dimension.
        if ("Dimension Type".equals(propertyName)) {
            element.setType((DimensionTypeEnum) value);
        } else if ("Super Dimension".equals(propertyName)) {
            element.setSuperDimensionReference((DimensionReference) value);
        } else if ("Dimension range".equals(propertyName)) {
            element.setRange((String) value);
        } else super.setPropertyValue(propertyName, value);
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean search) {
        // Base properties are visited first, then the two conditional ones under the same
        // conditions used by getPropertyDescriptors.
        super.accept(visitor, search);
        if (element.getType().equals(DimensionTypeEnum.range)) {
            accept(visitor, "Dimension range");
        }
        if (element.isSubDimension()) {
            accept(visitor, "Super Dimension");
        }
    }

}
