/*
 * Property sheet data for a GIS map shape: the sheet shows at most three GENERAL flags, and the
 * defaults table also gives border and fill colors.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class GISMapPropertySource extends AbstractShapePropertySource<GISMap> {

    public GISMapPropertySource(GISMap element) {
        super(element);
    }

    /**
     * Each flag is added only when isPropertySet returns true, in the order Show label,
     * PublicElement, Lock Shape, so the array is empty when none of them is set.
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

    /**
     * Border defaults to black and fill to white, both as integer ARGB values through ColorTools;
     * no Embedded Icon or Persistent default is given here.
     */
    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Lock Shape", false);
        defaultPropertyValues.put("Border Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Fill Color", ColorTools.getIntegerArgb(UtilitiesColor.white));
    }
}
