/*
 * Property source for a TargetLine that handles two ids itself, "Line Color" and "pointlist
 * changed", and defers every other id to AbstractMarkupPropertySource. Reads return the element's
 * line color or point list; writes cast the value and call the matching setter.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.AbstractMarkupPropertySource;

import org.eclipse.draw2d.geometry.PointList;

public class TargetLinePropertySource extends AbstractMarkupPropertySource<TargetLine> {
    public TargetLinePropertySource(TargetLine element) {
        super(element);
    }

    @Override
    protected void setDefaultPropertyValues() {

    }

    @Override
    protected Object getCustomPropertyValue(String id) {
        if ("Line Color".equals(id)) {
            return element.getLineColor();
        }
        else if (id.equals("pointlist changed")) {
            return element.getPointList();
        }
        return super.getCustomPropertyValue(id);
    }

    @Override
    protected boolean setCustomPropertyValue(String id, Object value) {
        boolean handled = false;

        if ("Line Color".equals(id)) {
            element.setLineColor((Integer) value);
            handled = true;
        }
        else if (id.equals("pointlist changed")) {
            element.setPointList((PointList) value);
            handled = true;
        }

        // Only ids not matched above reach the superclass, and the returned flag tells the caller
        // whether any level handled the id. A value of the wrong type for either id throws
        // ClassCastException.
        if (!handled) {
            handled = super.setCustomPropertyValue(id, value);
        }

        return handled;
    }
}
