/*
 * Model element for one entry of an options list. Each new option gets an ID from IdGenerator at
 * construction, and the second constructor also sets its name. Its position is read from the
 * parent OptionsList, so getIndex works only while an OptionsList is the parent and otherwise
 * throws IllegalStateException. It has no tree children, its tree parent is its model parent, and
 * it creates and caches an OptionPropertySource on the first property-source request.
 */
package com.xj.anylogic.objectmodel.elements.options;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.OptionPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.IdGenerator;

import org.eclipse.ui.views.properties.IPropertySource;

@SuppressWarnings("unchecked")
public class Option extends AbstractModelElement implements Cloneable {

	public Option() {
		setId(IdGenerator.getId());
	}

	public Option(String name) {
		this();
		setName(name);
	}

	public int getIndex() {
		AbstractModelElement parent = getParent();
		if (parent instanceof OptionsList) {
			return ((OptionsList) parent).indexOfOption(this);
		}
		throw new IllegalStateException();
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.OPTION_TYPE_NAME;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}
	
	@Override
	public ITreeNode getTreeParent() {
		return getParent();
	}
	
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new OptionPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
}
