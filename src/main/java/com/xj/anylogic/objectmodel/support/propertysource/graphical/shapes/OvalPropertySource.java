/*
 * Property sheet data for an oval, whose fill can be either a plain ARGB color or a MaterialEnum
 * stored separately on the element. Reads of Fill Color return the material when one is present.
 * Writes route the value by its type, so the reader sees the material or, once it is cleared, the
 * color. Width and Height writes rebuild the size from the parsed text and the other current
 * dimension. Keys not handled here are passed to AbstractLineStyledShapePropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Oval;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;
import com.xj.anylogic.util.PropertyNameFormatter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class OvalPropertySource extends AbstractLineStyledShapePropertySource<Oval> {

    public OvalPropertySource(Oval element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

        // The Show label descriptor is built by hand, with a display name from
        // PropertyNameFormatter.format and the GENERAL category; the other two flags go through
        // formPropertyDescriptor. All three still depend on isPropertySet, in the order shown.
        if (isPropertySet("Show label")) {
            PropertyDescriptor propertyDescriptor = new PropertyDescriptor("Show label", PropertyNameFormatter.format("Show label"));
            propertyDescriptor.setCategory(PropertyCategories.GENERAL);
            properties.add(propertyDescriptor);
        }
        if (isPropertySet("PublicElement")) {
            properties.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
        }
        if (isPropertySet("Lock Shape")) {
            properties.add(formPropertyDescriptor("Lock Shape", PropertyCategories.GENERAL));
        }

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);
        defaultPropertyValues.put("Fill Color", ColorTools.getIntegerArgb(UtilitiesColor.white));
        defaultPropertyValues.put("Line Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Line Width", 1.0);
        defaultPropertyValues.put("Line Style", EnumLineStyle.SOLID);
        defaultPropertyValues.put("Rotation", 0f);
        defaultPropertyValues.put("Circle", true);
        defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE);
        defaultPropertyValues.put("Persistent", true);
    }

    @Override
    protected Object getCustomPropertyValue(String propertyKey) {
        if ("Fill Color".equals(propertyKey)) {
            // a fill material takes precedence over the plain fill color
            return element.getFillMaterial() != null ? element.getFillMaterial() : element.getFillColor();
        } else {
            return super.getCustomPropertyValue(propertyKey);
        }
    }

    /**
     * Returns true when this class or the parent handled the key. propChanged starts true and each
     * known key keeps it; only the final else clears it, so super gets a chance. The parent is not
     * consulted for Width, Height or Fill Color.
     */
    @Override
    protected boolean setCustomPropertyValue(String propertyKey, Object oValue) {
        boolean propChanged = true;
        if ("Width".equals(propertyKey)) {
            // The value must be a String holding a number: a non-String fails the cast, and text
            // such as "abc" makes parseDouble throw NumberFormatException. For example, Width "40"
            // on an oval 20 high calls setSize(40, 20), keeping the height.
            double width = Double.parseDouble((String) oValue);
            double height = element.getHeight();
            element.setSize(new PrecisionDimension(width, height));
        } else if ("Height".equals(propertyKey)) {
            double width = element.getWidth();
            double height = Double.parseDouble((String) oValue);
            element.setSize(new PrecisionDimension(width, height));
        } else if ("Fill Color".equals(propertyKey)) {
            // A material replaces only the material and leaves the stored color as it was. An
            // Integer sets the color and clears the material, so the getter above returns the
            // color again.
            if (oValue instanceof MaterialEnum) {
                element.setFillMaterial((MaterialEnum) oValue);
            } else {
                element.setFillColor((Integer) oValue);
                element.setFillMaterial(null);
            }
        } else {
            propChanged = false;
        }

        if (!propChanged) {
            propChanged = super.setCustomPropertyValue(propertyKey, oValue);
        }

        return propChanged;
    }
}
