/*
 * A deprecated dependence link between a flow and a stock that adds a direction flag, exposed as
 * "Connection Direction" and copied on clone, with its label hidden by default.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.connections.FlowStockDependenceConnectionPropertySource;

import org.eclipse.ui.views.properties.IPropertySource;

@Deprecated
public class FlowStockDependenceConnection extends AbstractDependenceConnection {

    @Clone
    @Property("Connection Direction")
    private boolean direct = true;

    @Override
    public Object getAdapter(Class adapter) {
        // Unlike the base class, a new property source is created on each call rather than cached.
        if (IPropertySource.class.equals(adapter)) {
            return new FlowStockDependenceConnectionPropertySource<>(this);
        } else {
            return super.getAdapter(adapter);
        }
    }

    public FlowStockDependenceConnection() {
        setShowLabel(false);
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        boolean oldValue = this.direct;
        this.direct = direct;
        firePropertyChangeWithCheck("Connection Direction", oldValue, direct);
    }
    
    @Override
    public String toString() {
        return String.format("FlowStockDependence: %s -> %s ", getSource(), getTarget());
    }
    
    @Override
    public String getObjectTypeName() {
        return "Flow-Stock Dependency";
    }
}
