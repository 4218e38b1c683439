/*
 * Specializes the rectangle property source for rounded rectangles. It keeps the parent's fill
 * color and material handling but replaces both the descriptor list and the defaults with its own
 * versions.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.RoundRectangle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class RoundRectPropertySource extends RectanglePropertySource<RoundRectangle> {

    public RoundRectPropertySource(RoundRectangle shape) {
        super(shape);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // Unlike the parent, this adds no Width Code or Height Code descriptors. The list holds
        // only those of the three general flags that isPropertySet reports, and can be empty.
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


        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        // This map has no Shape Draw Mode entry, which the parent does supply, because this
        // override replaces the parent's method instead of calling it.
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);

        defaultPropertyValues.put("Fill Color", ColorTools.getIntegerArgb(UtilitiesColor.white) );
        defaultPropertyValues.put("Line Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Line Width", 1.0);
        defaultPropertyValues.put("Line Style", EnumLineStyle.SOLID);

        defaultPropertyValues.put("Rotation", 0.0F);
        defaultPropertyValues.put("Persistent", true);
    }
}
