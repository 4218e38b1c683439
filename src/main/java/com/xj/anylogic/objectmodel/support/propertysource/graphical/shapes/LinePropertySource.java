/*
 * Property sheet data for a straight line, built on BaseLinePropertySource. The sheet shows at
 * most three GENERAL flags, while the defaults table also sets color, width, style, draw mode and
 * persistence.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Line;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class LinePropertySource extends BaseLinePropertySource<Line> {

    public LinePropertySource(Line element) {
        super(element);
    }

    /**
     * Flags are added only when isPropertySet returns true, in the order Show label,
     * PublicElement, Lock Shape. No descriptor is added unconditionally, so an empty array is
     * possible.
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
        // The line starts black as integer ARGB, with width 1.0 as a Double and SOLID style;
        // unlike the curve and oval, there is no Fill Color default.
        defaultPropertyValues.put("Line Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Line Width", 1.0);
        defaultPropertyValues.put("Line Style", EnumLineStyle.SOLID);
        defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE);
        defaultPropertyValues.put("Persistent", true);
    }
}
