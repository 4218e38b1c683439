/*
 * Exposes a rectangle's editable properties to an Eclipse property view, using a descriptor list
 * for display, a map of defaults, and get/set hooks that map property ids onto the wrapped
 * element. Every other id is deferred to AbstractLineStyledShapePropertySource. The class is
 * generic in the element type, so subclasses such as the rounded rectangle source reuse its fill
 * handling.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Rectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class RectanglePropertySource<T extends Rectangle> extends AbstractLineStyledShapePropertySource<T> {

    public RectanglePropertySource(T element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Up to three general flags appear, depending on isPropertySet; Width Code and Height Code
        // are always listed last, under the code category.
        List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
        if (isPropertySet("Show label")) {
            descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        if (isPropertySet("PublicElement")) {
            descriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
        }
        if (isPropertySet("Lock Shape")) {
            descriptors.add(formPropertyDescriptor("Lock Shape", PropertyCategories.GENERAL));
        }

        descriptors.add(formPropertyDescriptor("Width Code", PropertyCategories.CODE));
        descriptors.add(formPropertyDescriptor("Height Code", PropertyCategories.CODE));
        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);

        // The default fill is white as an integer ARGB value, which is the form
        // setCustomPropertyValue casts to when a color rather than a material is set.
        defaultPropertyValues.put("Fill Color", ColorTools.getIntegerArgb(UtilitiesColor.white));
        defaultPropertyValues.put("Line Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Line Width", 1.0);
        defaultPropertyValues.put("Line Style", EnumLineStyle.SOLID);

        defaultPropertyValues.put("Rotation", 0.0F);
        defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE);
        defaultPropertyValues.put("Persistent", true);
    }

    @Override
    protected Object getCustomPropertyValue(String id) {
        if ("Fill Color".equals(id)) {
            // Returns the material when one is set, otherwise the fill color, so the type of the
            // value depends on which of the two the shape uses.
            return element.getFillMaterial()!=null ? element.getFillMaterial() : element.getFillColor();
        }
        return super.getCustomPropertyValue(id);
    }

    @Override
    protected boolean setCustomPropertyValue(String id, Object value) {
        boolean handled = true;
        if ("Fill Color".equals(id)) {
            // A material write leaves the old color stored, while a color write clears the
            // material so the color is what reads return. A value that is not a MaterialEnum must
            // be an Integer, or the cast fails.
            if (value instanceof MaterialEnum) {
                element.setFillMaterial((MaterialEnum) value);
            } else {
                element.setFillColor((Integer)value);
                element.setFillMaterial(null);
            }
        } else  {
            handled = false;
        }

        // Ids not matched here, including every id other than Fill Color, are answered by the
        // superclass.
        if (!handled) {
            handled = super.setCustomPropertyValue(id, value);
        }
        return handled;
    }
}
