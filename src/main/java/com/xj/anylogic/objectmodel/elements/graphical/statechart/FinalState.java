/*
 * Statechart final state that holds one block of action code and has its own property sheet. Its
 * runtime visibility follows the statechart's entry point when the statechart and its entry point
 * are set, and otherwise the inherited setting.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts.FinalStatePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class FinalState extends BaseState {
	
	/**
	 * Action code
	 */
	@CodeField
	@Clone
	@Property("Action Code")
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR)
	@Label(value = LabelsRepo.ACTION)
	protected String action = "";

	public FinalState(){
		super();
	}
	
	public FinalState(String name){
		super(name);
		// Only this named constructor hides the label; the no-argument constructor leaves the
		// inherited default.
		setShowLabel(false);
	}
	
	@Override
	public String getObjectTypeName() {
			return UiStrings.FINAL_STATE;
	}

	/**
	 * Action code
	 */
	public String getAction(){
		return formatOutputValue(action);
	}

	/**
	 * Action code
	 */
	public void setAction(String action){
		// The old action is kept so listeners receive both values.
		String oldAction = this.action;
		this.action = formatCodeValue(action);
		firePropertyChangeWithCheck("Action Code", oldAction, this.action);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// Created on the first request and cached in the inherited propertySource field; other
			// adapter types go to the superclass.
			if (propertySource == null)
				propertySource = new FinalStatePropertySource(this);

			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public boolean isShowAtRuntime() {
		// A statechart with an entry point decides visibility for this state; without either, the
		// state's own inherited flag is used.
		Statechart statechart = getStatechart();
		if(statechart != null) {
			EntryPoint entryPoint = statechart.getEntryPoint();
			if(entryPoint != null)
				return entryPoint.isShowAtRuntime();
		}
		return super.isShowAtRuntime();
	}
}
