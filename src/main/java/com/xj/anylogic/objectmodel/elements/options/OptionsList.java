/*
 * Model element that owns an ordered list of Option children and keeps each child's parent link in
 * step with membership. Every change fires a "Child added" or "Child removed" property change, and
 * these are the events the options field's annotations name as dependencies. The class also acts
 * as a generic container that accepts only Options. For code generation it holds one JavaResource
 * per mode, development and build, each created on first request. In the tree it hangs under the
 * options-list group of its Model, or nowhere if another element is its parent.
 */
package com.xj.anylogic.objectmodel.elements.options;

import com.xj.anylogic.codegen.IGeneratable;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.OptionListPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.views.properties.IPropertySource;

@SuppressWarnings("unchecked")
public class OptionsList extends AbstractModelElement implements IGeneratable,
		IContainer {

	/**
	 * The annotations describe how the list is shown and edited as a property, and the Dependency
	 * names match the events fired by addOption and removeOption.
	 */
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.OPTION_LIST_TABLE)
	@Label(LabelsRepo.OPTIONS)
	@Dependency({ "Child added", "Child removed" })
	@Property(value = "FAKE", custom = true)
	@OneElementSelection
	private List<Option> options = new ArrayList<Option>();

	/**
	 * Null means not yet created: getJavaResource fills these on first use and
	 * recreateJavaResources replaces both.
	 */
	private JavaResource javaResource = null;
	private JavaResource javaResourceForBuild = null;

	public OptionsList() {
		super();
	}

	public OptionsList(String name) {
		super(name);
	}

	/**
	 * Membership is tested with equals, so adding an option already present only logs to stderr
	 * and changes nothing. The index must be within 0..size, or ArrayList throws
	 * IndexOutOfBoundsException. The parent is set before the event is fired, so listeners see an
	 * attached option.
	 */
	public void addOption(int index, Option option) {
		if (!options.contains(option)) {
			options.add(index, option);
			option.setParent(this);
			firePropertyChange("Child added", null, option);
		} else {
			System.err.println("OptionsList.addOption(): trying to add exising item \""
					+ option + "\" to options list \"" + this + "\"");
		}
	}
	
	/**
	 * Appends after the last option.
	 */
	public void addOption(Option option) {
		addOption(options.size(),option);
	}
	

	/**
	 * Only the first equal option is removed. Before the event, this list stops listening to the
	 * option and clears its parent. If the option is absent, a message goes to stderr and the
	 * method returns false.
	 */
	public boolean removeOption(Option option) {
		if (option == null) {
			throw new IllegalArgumentException("Option must be not null");
		}
		if (options.remove(option)) {
			option.removePropertyChangeListener(this);
			option.setParent(null);
			firePropertyChange("Child removed", option, null);
		} else {
			System.err
					.println("OptionsList.removeOption(): trying to remove non-exising item \""
							+ option + "\" from options list \"" + this + "\"");
			return false;
		}
		return true;
	}

	
	/**
	 * Unlike the Option overload, this does no membership check, so an index outside 0..size-1
	 * throws IndexOutOfBoundsException from ArrayList.remove.
	 */
	public void removeOption(int i) {
		Option o = options.remove(i);
		o.removePropertyChangeListener(this);
		o.setParent(null);
		firePropertyChange("Child removed", o, null);
	}

	public List<Option> getOptions() {
		return Collections.unmodifiableList(options);
	}

	public Option getOption(int i) {
		return options.get(i);
	}

	/**
	 * Linear scan that returns the first option with that name, or null. A null name throws
	 * NullPointerException.
	 */
	public Option getOption(String name) {
		for (Option o : options) {
			if (name.equals(o.getName()))
				return o;
		}
		return null;
	}

	public int indexOfOption(Option option) {
		return options.indexOf(option);
	}

	public int getOptionsCount() {
		return options.size();
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.OPTIONS_LIST_TYPE_NAME;
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	/**
	 * Only a list whose parent is a Model appears in the tree, under that model's options-list
	 * group.
	 */
	@Override
	public ITreeNode getTreeParent() {
		AbstractModelElement parent = getParent();

		if (parent instanceof Model) {
			return ((Model) parent).getOptionsListGroup();
		} else {
			return null;
		}
	}

	/**
	 * The assert guards the mode only when assertions are enabled. When they are off, any value
	 * other than MODE_DEVELOPMENT takes the build branch. Repeated calls return the same cached
	 * instance.
	 */
	@Override
	public JavaResource getJavaResource(int target) {
		assert target == Model.MODE_BUILD || target == Model.MODE_DEVELOPMENT;
		if (target == Model.MODE_DEVELOPMENT) {
			if (javaResource == null) {
				javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);
			}
			return javaResource;
		} else {
			if (javaResourceForBuild == null) {
				javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
			}
			return javaResourceForBuild;
		}
	}

	/**
	 * The build resource is checked first, so it wins if both claim the file. The result is null
	 * if neither has been created or neither matches.
	 */
	@Override
	public JavaResource findJavaResource(IPath filePath) {
		if (javaResourceForBuild != null
				&& javaResourceForBuild.isInFile(filePath)) {
			return javaResourceForBuild;
		}
		if (javaResource != null && javaResource.isInFile(filePath)) {
			return javaResource;
		}
		return null;
	}

	/**
	 * Existing resources are disposed before being replaced, and both are created even if one was
	 * never requested.
	 */
	@Override
	public void recreateJavaResources() {
		if (javaResource != null) {
			javaResource.dispose();
		}
		javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);

		if (javaResourceForBuild != null) {
			javaResourceForBuild.dispose();
		}
		javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
	}

	@Override
	public Collection<? extends AbstractModelElement> getChildren() {
		return getOptions();
	}

	@Override
	public void addModelElement(AbstractModelElement element) {
		if (element instanceof Option) {
			addOption((Option) element);
		}
	}

	@Override
	public boolean removeModelElement(AbstractModelElement element) {
		if (element instanceof Option) {
			return removeOption((Option) element);
		}
		return false;
	}

	@Override
	public String getFreeElementName(String hint) {
		// Takes the single entry returned below, which is the hint itself.
		return getFreeElementNames(hint, 1).get(0);
	}

	/**
	 * Names are never adjusted for uniqueness: the result is always a one-element list holding the
	 * hint, whatever count is asked. For example, ("opt", 3) yields just ["opt"].
	 */
	@Override
	public List<String> getFreeElementNames(String hint, int count) {
		return Collections.singletonList(hint);
	}

	@Override
	public boolean acceptAsChild(AbstractModelElement element) {
		return element instanceof Option;
	}
	
	/**
	 * The property source is created on first request and cached in the inherited field. Other
	 * adapter types go to the superclass.
	 */
	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new OptionListPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Each option is cloned and added through addOption, so every copy gets the cloned list as its
	 * parent and fires "Child added" on it.
	 */
	@Override
	public OptionsList clone() {
		OptionsList clone = (OptionsList)super.clone();
		for (Option option :getOptions()) {
			clone.addOption((Option)option.clone());
		}
		return clone;
	}
}
