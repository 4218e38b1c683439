/*
 * Property sheet data for a curve, built on PolyLinePropertySource: a filtered list of GENERAL
 * flags plus three CODE entries, and a table of defaults for style and flags.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Curve;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class CurvePropertySource extends PolyLinePropertySource<Curve> {

    public CurvePropertySource(Curve element) {
        super(element);
    }

    /**
     * Up to four flags are added, each only when isPropertySet returns true, in the order Show
     * label, PublicElement, Lock Shape, Polyline closed. Points Code, dX Code and dY Code always
     * follow under CODE, so the array holds between three and seven entries.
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
        if (isPropertySet("Polyline closed")) {
            properties.add(formPropertyDescriptor("Polyline closed", PropertyCategories.GENERAL));
        }
        properties.add(formPropertyDescriptor("Points Code", PropertyCategories.CODE));
        properties.add(formPropertyDescriptor("dX Code", PropertyCategories.CODE));
        properties.add(formPropertyDescriptor("dY Code", PropertyCategories.CODE));

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    /**
     * Fill Color defaults to null, so a new curve has no fill value, while the line starts black,
     * 1.0 wide and SOLID. Keys are plain strings matched exactly, so any reader of these defaults
     * must use the same spelling, including Conrol Points.
     */
    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);
        defaultPropertyValues.put("Fill Color", null);
        // The color is stored as an integer ARGB value from ColorTools, not as the color object
        // itself.
        defaultPropertyValues.put("Line Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Line Width", 1.0);
        defaultPropertyValues.put("Line Style", EnumLineStyle.SOLID);
        defaultPropertyValues.put("Conrol Points", false);
        defaultPropertyValues.put("Persistent", true);
    }
}
