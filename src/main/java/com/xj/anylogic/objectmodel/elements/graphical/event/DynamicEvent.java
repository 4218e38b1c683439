/*
 * Models a dynamic event element of an active object class, made of an action code string and a
 * list of method arguments, both marked for cloning. Each setter stores the new value and then
 * fires a property change under the same name that the field's annotation uses. getAdapter gives
 * the editor a property source that is built on the first request.
 */
package com.xj.anylogic.objectmodel.elements.graphical.event;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.MethodArgument;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.DynamicEventPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class DynamicEvent extends AbstractGraphicalElement
{
	@CodeField
	@Clone
	@Section(SectionName.ACTION_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED_3_LINES)
    @Property("Action Code")
	private String action = "";
	
	@Clone
	private List<MethodArgument> parameters;
	
	/**
	 * Starts with an empty, mutable parameter list, so getParameters returns a list rather than
	 * null until setParameters is given something else.
	 */
	public DynamicEvent() {
		parameters = new ArrayList<MethodArgument>();
	}
	
	public DynamicEvent(String name) {
		// Chains to the no-arg constructor so that the parameter list exists before the name is
		// set.
		this();
		this.setName(name);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.DYNAMIC_EVENT;
	}
	
	public String getAction() {
		return formatOutputValue(action);
	}
	
	public void setAction(String value) {
		String prevValue = this.action;
		// Listeners receive the value produced by formatCodeValue, not the raw argument, because
		// the event is fired after the field is assigned.
		this.action = formatCodeValue(value);
		firePropertyChangeWithCheck("Action Code", prevValue, this.action);
	}
	
	/**
	 * Returns the live list, so adding to it directly fires no property change, unlike a call to
	 * setParameters.
	 */
	public List<MethodArgument> getParameters() {
		return parameters;
	}
	
	public void setParameters(List<MethodArgument> value) {
		List<MethodArgument> prevValue = this.parameters;
		this.parameters = value;
		firePropertyChangeWithCheck("Parameters", prevValue, this.parameters);
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
            // Built once on the first request and kept in the inherited field, so every later call
            // returns the same property source.
            if (propertySource == null) {
            	propertySource = new DynamicEventPropertySource(this);
            }
            return propertySource;
        }
		return super.getAdapter(adapter);
	}

	@Override
	public ITreeNode[] getTreeChildren() {
		return null;
	}

	@Override
	public ITreeNode getTreeParent() {
		// The parent must be an ActiveObjectClass. This element then sits under that class's
		// dynamic events group instead of its plain events group.
		return ((ActiveObjectClass) this.getParent()).getDynamicEventsGroup();
	}

	@Override
	public boolean isPublicFlag() {
		return false;
	}

	@Override
	public void setPublicFlag(boolean publicFlag) {
	}
}
