/*
 * A Variable whose name and type name come from its parent element, and whose connections are
 * found by scanning the children of its grandparent when that grandparent is an ActiveObjectClass.
 * Incoming and outgoing results are filtered views over those children that keep connections whose
 * target or source is this very object. With no parent, no grandparent, or a grandparent of
 * another type, both results are the empty list.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.ShadowPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.ui.views.properties.IPropertySource;

public class Shadow extends Variable {
    @Override
    public Collection<IConnection> getIncomingConnections() {
        if (getParent() == null || getParent().getParent() == null ||
                !(getParent().getParent() instanceof ActiveObjectClass)) {
            return Collections.EMPTY_LIST;
        }

        // Safe to cast, since the check above returned early for anything but an
        // ActiveObjectClass.
        ActiveObjectClass activeObjectClass = (ActiveObjectClass) getParent().getParent();

        return new FilteredCollection<IConnection>(
                activeObjectClass.getChildren()) {
            @Override
            protected boolean filter(IConnection element) {
                // Identity comparison: only this exact object matches, not an equal one.
                if (element.getTarget() == Shadow.this) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public Collection<IConnection> getOutgoingConnections() {
        if (getParent() == null || getParent().getParent() == null ||
                !(getParent().getParent() instanceof ActiveObjectClass)) {
            return Collections.EMPTY_LIST;
        }

        ActiveObjectClass activeObjectClass = (ActiveObjectClass) getParent().getParent();

        return new FilteredCollection<IConnection>(
                activeObjectClass.getChildren()) {
            @Override
            protected boolean filter(IConnection element) {
                // Mirrors the incoming filter but tests the connection's source.
                if (element.getSource() == Shadow.this) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                // Created on first request and then reused from the inherited field.
                propertySource = new ShadowPropertySource(this);
            }
            return propertySource;
        } else {
            return super.getAdapter(adapter);
        }
    }

    public String getName() {
        // Derived on every call. A parent named "speed" gives "<speed>", and no parent gives "<>".
        return "<" + (getParent() != null ? getParent().getName() : "") + ">";
    }

    /**
     * The name is always computed in getName, so a value passed here is not stored.
     */
    public void setName(String value) {

    }

    public String getObjectTypeName() {
        // Fills the UiStrings format with the parent's type name, or with an empty string when
        // there is no parent.
        return String.format(UiStrings.SHADOW_TYPE_NAME_FORMAT, getParent() != null ? getParent().getObjectTypeName() : "");
    }

    public ITreeNode[] getTreeChildren() {
        return null;
    }

    public ITreeNode getTreeParent() {
        return getParent();
    }
}
