/*
 * Property sheet data for an image shape, built on AbstractImagePropertySource.
 * getPropertyDescriptors lists the flags, the Images list and an index code.
 * getCustomPropertyValue answers the Images key straight from the element and leaves every other
 * key to the parent.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.Image;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ImagePropertySource extends AbstractImagePropertySource<com.xj.anylogic.objectmodel.elements.graphical.shapes.Image> {

    public ImagePropertySource(Image element) {
        super(element);
    }

    /**
     * The result is ordered as follows: the three optional flags, then Images always, then
     * Original Size only when set, then Image Index Code under CODE. With nothing set, the array
     * holds two entries, Images and Image Index Code.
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
        properties.add(formPropertyDescriptor("Images", PropertyCategories.GENERAL));
        if (isPropertySet("Original Size")) {
            properties.add(formPropertyDescriptor("Original Size", PropertyCategories.GENERAL));
        }
        properties.add(formPropertyDescriptor("Image Index Code", PropertyCategories.CODE));

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);
        defaultPropertyValues.put("Original Size", false);
        defaultPropertyValues.put("Rotation", 0f);
        // The Shape Draw Mode default comes from the shared ModelDefaultValues constant, as it
        // does for the line and oval.
        defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE);
        defaultPropertyValues.put("Persistent", true);
    }

    /**
     * Images is served from element.getImages() instead of the inherited lookup; any other key,
     * including an unknown one, falls through to super.
     */
    @Override
    protected Object getCustomPropertyValue(String propertyKey) {
        if ("Images".equals(propertyKey)) {
            return element.getImages();
        } else {
            return super.getCustomPropertyValue(propertyKey);
        }
    }
}
