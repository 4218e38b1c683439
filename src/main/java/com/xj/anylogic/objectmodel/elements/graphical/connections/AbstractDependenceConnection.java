/*
 * Models a deprecated dependence link between two connectable elements, holding a source, a target
 * and an optional color, and reports each change as a property event. Build exclusion and public
 * visibility are not stored but derived from the two endpoints on every call. Equality and hash
 * code depend only on the source and target pair, so two instances of the same concrete class that
 * join the same endpoints compare equal whatever their color. Property sheets reach the element
 * through getAdapter, which creates one property source and then reuses it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.connections.AbstractDependenceConnectionPropertySource;

import org.eclipse.ui.views.properties.IPropertySource;

@Deprecated
public abstract class AbstractDependenceConnection extends AbstractGraphicalElement implements IConnection, Cloneable {

    private IConnectable source = null;
    private IConnectable target = null;

    /**
     * A null color means unset; the annotations make cloning copy the value and expose it to the
     * property framework as "Color".
     */
    @Clone
    @Property("Color")
    protected Integer color = null;
    
    @SuppressWarnings("unchecked")
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            // The property source is created on first request and cached in the inherited field,
            // so later calls return the same object.
            if (propertySource == null) {
                propertySource = new AbstractDependenceConnectionPropertySource<>(this);
            }

            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        Integer oldColor = this.color;
        this.color = color;
        firePropertyChangeWithCheck("Color", oldColor, this.color);
    }

    public IConnectable getSource() {
        return source;
    }

    public IConnectable getTarget() {
        return target;
    }

    public void setSource(IConnectable source) {
        IConnectable oldSource = this.source;
        this.source = source;
        // The event keeps the name "connection source added" even when the source is replaced or
        // cleared to null.
        firePropertyChangeWithCheck("connection source added", oldSource, this.source);
    }

    public void setTarget(IConnectable target) {
        IConnectable oldTarget = this.target;
        this.target = target;
        firePropertyChangeWithCheck("connection target added", oldTarget, this.target);
    }

    @Deprecated
    @Override
    public ITreeNode[] getTreeChildren() {
        // Callers get null rather than an empty array, so they must null-check before iterating.
        return null;
    }

    @Deprecated
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    public boolean isExcludeFromBuild() {
        // The connection is excluded if either endpoint is an excluded model element; a null
        // endpoint or one that is not an AbstractModelElement counts as not excluded, e.g. an
        // excluded source with any target gives true.
        if (getSource() instanceof AbstractModelElement && ((AbstractModelElement)getSource()).isExcludeFromBuild()
                || getTarget() instanceof AbstractModelElement && ((AbstractModelElement)getTarget()).isExcludeFromBuild()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isPublicFlag() {
        // Both endpoints must be public graphical elements, so a single null or non-graphical
        // endpoint makes the result false.
        if (getSource() instanceof AbstractGraphicalElement && ((AbstractGraphicalElement)getSource()).isPublicFlag()
                && getTarget() instanceof AbstractGraphicalElement && ((AbstractGraphicalElement)getTarget()).isPublicFlag()) {
            return true;
        }

        return false;
    }

    @Override
    public String getName() {
        // A non-null endpoint is cast to AbstractModelElement; a missing endpoint contributes an
        // empty string, so a source named "stock" with no target gives "stock -> ".
        String sourceName = source != null ? ((AbstractModelElement)source).getName() : "";
        String targetName = target != null ? ((AbstractModelElement)target).getName() : "";
        return sourceName + " -> " + targetName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Combines the two hashes with the 31 multiplier, counting null as 0, so the hash agrees
        // with equals, which compares the same two fields.
        result = prime * result + ((source == null) ? 0 : source.hashCode());
        result = prime * result + ((target == null) ? 0 : target.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison means instances of different subclasses are never equal, even
        // with identical endpoints.
        if (getClass() != obj.getClass())
            return false;
        AbstractDependenceConnection other = (AbstractDependenceConnection) obj;
        if (source == null) {
            if (other.source != null)
                return false;
        } else if (!source.equals(other.source))
            return false;
        if (target == null) {
            if (other.target != null)
                return false;
        } else if (!target.equals(other.target))
            return false;
        return true;
    }

}
