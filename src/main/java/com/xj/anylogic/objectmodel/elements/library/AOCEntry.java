/*
 * A library entry that refers to one ActiveObjectClass and holds two icon paths, published as
 * "Icon 16" and "ICON 32" with change events. In the tree it is a leaf whose parent is its element
 * parent, which Library sets when the entry is added and clears when it is removed. Its text form
 * combines the referenced class's name with the fixed type name.
 */
package com.xj.anylogic.objectmodel.elements.library;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.library.AOCEntryPropertySource;

import org.eclipse.ui.views.properties.IPropertySource;

public class AOCEntry extends AbstractModelElement {
    
	private ActiveObjectClass activeObjectClass;
	
    @Property("Icon 16")
    private String icon16 = null;

    @Property("ICON 32")
    private String icon32 = null;

    public AOCEntry(ActiveObjectClass aoc) {
    	this.activeObjectClass = aoc;
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new AOCEntryPropertySource(this);
            }
            return propertySource;
        }

        return super.getAdapter(adapter);
    }

	public ActiveObjectClass getActiveObjectClass() {
		return activeObjectClass;
	}

	/**
	 * Replaces the reference without firing a change event.
	 */
	public void setActiveObjectClass(ActiveObjectClass activeObjectClass) {
		this.activeObjectClass = activeObjectClass;
	}

	public String getIcon16() {
        return icon16;
    }

    public void setIcon16(String icon16) {
        String oldValue = this.icon16;
        this.icon16 = icon16;
        firePropertyChangeWithCheck("Icon 16", oldValue, icon16);
    }

    @Override
    public String getObjectTypeName() {
        return "AOC Entry";
    }

    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null rather than an empty array, so the entry has no children in the tree.
        return null;
    }

    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    public String getIcon32() {
        return icon32;
    }

    public void setIcon32(String icon32) {
        String oldValue = this.icon32;
        this.icon32 = icon32;
        firePropertyChangeWithCheck("ICON 32", oldValue, icon32);
    }
    
    @Override
    public String toString() {
    	// Reads the referenced class's name, so this throws NullPointerException when the entry
    	// was built or set with a null class; Library's duplicate and missing-entry messages call
    	// this.
    	return String.format("%s - %s", this.activeObjectClass.getName(), this.getObjectTypeName());
    }
    
}
