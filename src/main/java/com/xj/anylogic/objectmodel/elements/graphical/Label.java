/*
 * Models a label element placed on a parent graphical element; the constructors that take a parent
 * require it to be non-null, set it, then set the position. getAdapter builds and caches a generic
 * graphical property source, and both tree methods return null, so a label reports neither tree
 * children nor a tree parent.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

@SuppressWarnings({ "rawtypes" })
public class Label extends AbstractGraphicalElement implements Cloneable {

	public Label() {
		super();
	}

	/**
	 * Creates new Label on the parent at x = 10, y = 0
	 * 
	 * @param parent
	 */
	public Label(AbstractGraphicalElement parent) {
		// Delegates to the three-argument constructor with 10 and 0, which become the X and Y
		// coordinates.
		this(parent, 10, 0);
	}

	// index is passed to setX and flags to setY; a null parent throws IllegalArgumentException
	// before the parent or position is set.
	public Label(AbstractGraphicalElement parent, int index, int flags) {
		super();
		if (parent == null)
			throw new IllegalArgumentException("Parent element must be not null");
		setParent(parent);
		this.setX(index);
		this.setY(flags);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.LABEL;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getAdapter(Class c) {
		if (c == IPropertySource.class) {
			if (propertySource == null)
				propertySource = new AbstractGraphicalElementPropertySource<Label>(this);
			return propertySource;
		}
		return super.getAdapter(c);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		return null;
	}
}
