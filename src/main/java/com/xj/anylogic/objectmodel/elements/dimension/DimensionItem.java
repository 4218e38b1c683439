/*
 * A single named item of a Dimension that carries an integer value. Its position is not stored; it
 * is looked up in the parent dimension's item list.
 */
package com.xj.anylogic.objectmodel.elements.dimension;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.IdGenerator;

public class DimensionItem extends AbstractModelElement implements Cloneable {

    @Clone
    protected int value = 0;

    public DimensionItem() {
        // Every item created through this constructor, or the one-argument constructor that chains
        // to it, gets a fresh id from IdGenerator.
        setId(IdGenerator.getId());
    }

    public DimensionItem(String name) {
        this();
        setName(name);
    }

    public DimensionItem(String name, int value) {
        super(name);
        setValue(value);
    }

    @Override
    public Object getAdapter(Class adapter) {
        return super.getAdapter(adapter);
    }

    /**
     * Throws IllegalStateException when the item is detached. Otherwise it defers to the parent's
     * indexOfItem, which returns -1 if the item is not in the list and throws if the parent is a
     * sub-dimension.
     */
    public int getIndex() {
        final AbstractModelElement parent = getParent();
        if (parent == null)
            throw new IllegalStateException();
        return ((Dimension) parent).indexOfItem(this);
    }

    /**
     * @return UI friendly AL type name.
     */
    @Override
    public String getObjectTypeName() {
        return UiStrings.DIMENSION_ITEM_TYPE_NAME;
    }

    /**
     * @return null, as items have no tree children.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null rather than an empty array, so callers must check for null.
        return null;
    }

    /**
     * @return a parent in tree.
     */
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        final int oldValue = this.value;
        this.value = value;
        firePropertyChangeWithCheck("Value", oldValue, value);
    }
}
