/*
 * Exposes a polyline's editable properties to an Eclipse property view. getPropertyDescriptors
 * chooses which properties appear, and setDefaultPropertyValues fills the inherited
 * defaultPropertyValues map. The get/set custom hooks map property ids onto calls on the wrapped
 * element, and any id not handled here falls through to BaseLinePropertySource. accept passes the
 * element's code properties to a search visitor after the inherited ones.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.EnumLineStyle;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;
import com.xj.anylogic.objectmodel.elements.util.ModelDefaultValues;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class PolyLinePropertySource<T extends Polyline> extends BaseLinePropertySource<T> {

    public PolyLinePropertySource(T element) {
        super(element);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        // The four general flags appear only when isPropertySet reports them, while Points Code is
        // always added, so the array holds between one and five descriptors.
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
        if (isPropertySet("Polyline closed")) {
            descriptors.add(formPropertyDescriptor("Polyline closed", PropertyCategories.GENERAL));
        }

        descriptors.add(formPropertyDescriptor("Points Code", PropertyCategories.CODE));

        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Show label", false);
        defaultPropertyValues.put("PublicElement", true);
        defaultPropertyValues.put("Embedded Icon", false);
        defaultPropertyValues.put("Lock Shape", false);

        defaultPropertyValues.put("Fill Color", null);
        defaultPropertyValues.put("Line Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
        defaultPropertyValues.put("Line Width", 1.0);
        defaultPropertyValues.put("Line Style", EnumLineStyle.SOLID);

        defaultPropertyValues.put("Polyline closed", false);
        defaultPropertyValues.put("Shape Draw Mode", ModelDefaultValues.DEFAULT_SHAPE_DRAW_MODE);
        defaultPropertyValues.put("Persistent", true);
    }

    @Override
    protected Object getCustomPropertyValue(String id) {
        if ("Fill Color".equals(id)) {
            // A fill material takes precedence over the plain color, so this one property reports
            // either a MaterialEnum or the color value.
            return element.getFillMaterial()!=null ? element.getFillMaterial() : element.getFillColor();
        } else if (id.equals("pointlist changed")) {
            return element.getPointList();
        }
        return super.getCustomPropertyValue(id);
    }

    @Override
    protected boolean setCustomPropertyValue(String id, Object value) {
        boolean handled = true;
        if ("Fill Color".equals(id)) {
            // Setting a material keeps the stored color, while setting a color clears the material
            // so that reads return the color. Any value that is not a MaterialEnum is cast to
            // Integer.
            if (value instanceof MaterialEnum) {
                element.setFillMaterial((MaterialEnum) value);
            } else {
                element.setFillColor((Integer)value);
                element.setFillMaterial(null);
            }
        } else if (id.equals("pointlist changed")) {
            element.setPointList((PointList) value);
        } else {
            handled = false;
        }

        // Only ids left unmatched above reach the superclass, and its answer becomes the result.
        if (!handled) {
            handled = super.setCustomPropertyValue(id, value);
        }
        return handled;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean excludeElementId) {
        // The inherited properties are visited first, then the point code and the three offset
        // code properties, in this fixed order.
        super.accept(visitor, excludeElementId);
        accept(visitor, "Points Code");
        accept(visitor, "dX Code");
        accept(visitor, "dY Code");
        accept(visitor, "dZ Code");
    }

}
