/*
 * Base for tree nodes that gather a parent element's children under one heading. Subclasses supply
 * the name, the children and a type id. This class derives a numeric id from the type id and the
 * parent's id, collects error indicators from the children on request, walks the subtree for
 * visitors and adapts to an empty property sheet. The group has no indicators or errors of its
 * own, only those of its children.
 */
package com.xj.anylogic.objectmodel.elements.treegroups;

import com.xj.anylogic.objectmodel.elements.IUnique;
import com.xj.anylogic.objectmodel.elements.graphical.action.ActionChart;
import com.xj.anylogic.objectmodel.support.indication.IIndicatable;
import com.xj.anylogic.objectmodel.support.indication.Indicator;
import com.xj.anylogic.objectmodel.support.propertysource.EmptyPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractGroup implements IUnique, ITreeNode, IIndicatable, IAdaptable {
    protected ITreeNode parent = null;
    /**
     * Created lazily by getAdapter and reused for every later request.
     */
    protected IPropertySource propertySource;

    public AbstractGroup(ITreeNode parent) {
        this.parent = parent;
    }

    public abstract String getName();

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (this.propertySource == null) {
                this.propertySource = new EmptyPropertySource();
            }
            return this.propertySource;
        }
        // Any adapter type other than IPropertySource yields null.
        return null;
    }

    @Override
    public Collection<Indicator> getIndicators(boolean pRecursive) {
        // Non-recursive requests return nothing, because the group itself owns no indicators.
        if (pRecursive) {
            Collection<Indicator> indicators = new ArrayList<Indicator>();

            for (ITreeNode node : getTreeChildren()) {
                // Action charts add their child indicators on top of their own, which they also
                // contribute below if they are indicatable.
                if (node instanceof ActionChart) {
                    indicators.addAll(((ActionChart) node).getChildIndicators());
                }
                if (node instanceof IIndicatable) {
                    indicators.addAll(((IIndicatable) node).getIndicators(true));
                }
            }
            // The caller gets a read-only view of a freshly built list.
            return Collections.unmodifiableCollection(indicators);
        }

        return Collections.emptyList();
    }

    @Override
    public boolean hasErrors(boolean pRecursive) {
        if (pRecursive) {
            // Stops at the first child whose own subtree reports an error.
            for (ITreeNode node : getTreeChildren()) {
                if (node instanceof IIndicatable) {
                    if (((IIndicatable) node).hasErrors(true)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean hasWarnings() {
        return false;
    }

    public ITreeNode getParent() {
        return parent;
    }

    public void setParent(ITreeNode parent) {
        this.parent = parent;
    }

    @Override
    public ITreeNode getTreeParent() {
        return parent;
    }

    public boolean hasTreeChildren() {
        // Delegates to getTreeChildren, which the subclasses here rebuild on each call.
        if (getTreeChildren().length > 0) {
            return true;
        }
        return false;
    }

    /**
     * Search visitors stop here: neither the group nor its children are visited through this
     * method.
     */
    @Override
    public void accept(ISearchVisitor visitor, boolean recursive) {
    }

    @Override
    public void accept(ITreeNodeVisitor visitor) {
        // Pre-order walk: the group is visited before its children, and each child handles its own
        // subtree; a null child array ends the walk after this node.
        visitor.visit(this);
        ITreeNode[] nodes = getTreeChildren();
        if (nodes != null) {
            for (ITreeNode node : nodes) {
                node.accept(visitor);
            }
        }
    }

    /**
     * returns type id of the group
     */
    protected abstract long getGroupTypeId();

    /**
     * returns id which depends on the location parent
     */
    protected long getGroupLocationId() {
        // Parents that are not IUnique contribute 0, so every group of one type under such parents
        // gets the same id, -typeId * 10^15.
        if (getParent() instanceof IUnique) {
            return ((IUnique) getParent()).getId();
        }
        return 0;
    }

    /**
     * the group id combines the group type id and the id of the parent
     */
    @Override
    public final long getId() {
        long factor = -1000000000000000L; // large enough to provide remaining space for 15 digits of location id
        // Example: type id 18 under a parent with id 42 gives -18 * 10^15 - 42 =
        // -18000000000000042.
        return factor * getGroupTypeId() - getGroupLocationId();
    }
}
