/*
 * Models a service whose waiting area is a PolygonArea held by the base class; all other children
 * go to orderableContainerBehavior. Listing the children puts the waiting area first and the
 * ordered children after it. Adding a PolygonArea fills the single waiting-area slot instead of
 * appending it. Removing the waiting area reports success but leaves it attached, so the service
 * keeps its area.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractMarkup;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Представляет собой обслуживающий блок, основанный на области ожидания.
 */
public class ServiceWithArea extends Services {
    //------ Конструкторы и прочие методы: ---------------
    public ServiceWithArea() {
    }

    public ServiceWithArea(String name) {
        super(name);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        // Fixed engine class name that code generation uses for this service.
        return "ServiceWArea";
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.SERVICE_WITH_AREA;
    }

    @Override
    public Collection<AbstractMarkup> getChildren() {
        List<AbstractMarkup> children = new ArrayList<AbstractMarkup>();
        // The waiting area is put first on every call, with no condition.
        children.add(getWaitingArea());
        children.addAll(orderableContainerBehavior.getChildren());
        return children;
    }

    @Override
    public void addModelElement(AbstractModelElement child) {
        // Every PolygonArea goes to the waiting-area slot: re-adding the current area changes
        // nothing, and a different area replaces it.
        if (child instanceof PolygonArea) {
            if (child != getWaitingArea()) {
                setWaitingArea(((PolygonArea) child));
            }
        } else {
            // Any child that is not a PolygonArea is appended to the ordered container.
            orderableContainerBehavior.addModelElement(child);
        }
    }

    @Override
    public boolean removeModelElement(AbstractModelElement child) {
        // The waiting area is never detached; the call returns true and the area stays in place.
        if (child == getWaitingArea()) {
            return true;
        }
        // The result is whatever the ordered container reports for other children.
        return orderableContainerBehavior.removeModelElement(child);
    }
}
