/*
 * Statechart history state that holds action code and a history type, with shallow as the default
 * type. Each setter reports its change under the property name used by the field annotations. The
 * property sheet is a HistoryStatePropertySource built on the first request. Runtime visibility
 * follows the statechart's entry point when the statechart and its entry point are set.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts.HistoryStatePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class HistoryState extends BaseState {

	/**
	 * Action code
	 */
	@CodeField
	@Clone
	@Property("Action Code")
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR)
	@TopAdjacement("History Type")
	@Label(value = LabelsRepo.ACTION)
	protected String action = "";
	/**
	 * HistoryState type
	 */
	@Clone
	@Property("History Type")
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.HISTORY_TYPE)
	@Label(value = LabelsRepo.HISTORY_TYPE)
	private HistoryStateTypeEnum type = HistoryStateTypeEnum.shallow;

	public HistoryState(){
		super();
	}
	
	public HistoryState(String name){
		// Runs the no-argument constructor first, so the field defaults are in place before the
		// name is set.
		this();
		setName(name);
	}
	
	@Override
	public String getObjectTypeName() {
			return UiStrings.HISTORY_STATE;
	}

	/**
	 * Action code
	 */
	public String getAction(){
		// The stored code is formatted again by formatOutputValue before it is returned.
		return formatOutputValue(action);
	}

	/**
	 * Action code
	 */
	public void setAction(String action){
		String oldAction = this.action;
		// Input passes through formatCodeValue, and the change event compares the old stored text
		// with the formatted new text.
		this.action = formatCodeValue(action);
		firePropertyChangeWithCheck("Action Code", oldAction, this.action);
	}

	/**
	 * HistoryState type
	 */
	public HistoryStateTypeEnum getType() {
		// Starts at shallow and changes only through setType.
		return type;
	}

	/**
	 * HistoryState type
	 */
	public void setType(HistoryStateTypeEnum type) {
		HistoryStateTypeEnum oldType = this.type;
		// No null check is made, so a null type is stored and reported as the new value.
		this.type = type;
		firePropertyChangeWithCheck("History Type", oldType, type);
	}
	

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// Made once and cached in the inherited propertySource field, so every later request
			// gets the same object.
			if (propertySource == null)
				propertySource = new HistoryStatePropertySource(this);

			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public boolean isShowAtRuntime() {
		// When the statechart and its entry point exist, the entry point's flag wins over this
		// state's own setting; otherwise the inherited value is returned.
		Statechart statechart = getStatechart();
		if(statechart != null) {
			EntryPoint entryPoint = statechart.getEntryPoint();
			if(entryPoint != null)
				return entryPoint.isShowAtRuntime();
		}
		return super.isShowAtRuntime();
	}
}
