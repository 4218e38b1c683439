/*
 * A graphical element that holds an optional reference to an agent class and uses it to build its
 * display name. It hands out a cached ContainerLinkPropertySource as its property source. In the
 * model tree it has no children and sits directly under its parent, and it always reports itself
 * as not public.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.ContainerLinkPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.ui.views.properties.IPropertySource;

public class ContainerLink extends AbstractGraphicalElement {

	/**
	 * May be null. It is set through setAocReference, which fires no change event, unlike the
	 * setters on AgentLink.
	 */
	private ClassReference<ActiveObjectClass> classReference;

	public ContainerLink() {
		super();
	}

	public ContainerLink(String prefix) {
		super(prefix);
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Get adapted property source
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new ContainerLinkPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		// With a reference, the class name is inserted into CONTAINER_LINK_OF_TYPE_FORMAT. Without
		// one, the plain CONTAINER_LINK_TYPE_NAME is returned.
		return getAocReference() != null ? String.format(UiStrings.CONTAINER_LINK_OF_TYPE_FORMAT, getAocReference().getClassName()) : UiStrings.CONTAINER_LINK_TYPE_NAME;
	}

	@CodeGenMethod
	public String getEngineShapeClassName() {
		return null;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// Returns the element's parent directly, with no cast or grouping node, so it also yields
		// null when no parent is set.
		return getParent();
	}

	public ClassReference<ActiveObjectClass> getAocReference() {
		return classReference;
	}

	public void setAocReference(ClassReference<ActiveObjectClass> classReference) {
		this.classReference = classReference;
	}

	@Override
	public void setPublicFlag(boolean isPublic) {
		// do nothing
	}

	/**
	 * Always returns false, whatever was passed to setPublicFlag.
	 */
	@Override
	public boolean isPublicFlag() {
		return false;
	}
}
