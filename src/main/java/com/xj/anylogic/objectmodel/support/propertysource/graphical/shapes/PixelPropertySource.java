/*
 * Property sheet data for a single pixel shape: the sheet shows at most three GENERAL flags, and
 * the defaults table sets a black Color alongside the flags.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Pixel;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class PixelPropertySource extends AbstractShapePropertySource<Pixel> {

    public PixelPropertySource(Pixel element) {
        super(element);
    }

    /**
     * Flags are added only when isPropertySet returns true, in the order Show label,
     * PublicElement, Lock Shape; with none set, an empty array is returned.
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
        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);
        // The key used here is Color, not Fill Color or Line Color as on the other shapes, and
        // black is stored as integer ARGB through ColorTools.
        defaultPropertyValues.put("Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Persistent", true);
    }
}
