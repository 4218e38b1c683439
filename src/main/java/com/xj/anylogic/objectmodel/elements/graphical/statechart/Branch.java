/*
 * Statechart branch node: a connectable state that holds one block of action code, starts with its
 * label hidden and has its own property sheet. Whether it shows at runtime follows the
 * statechart's entry point when both the statechart and its entry point exist.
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
import com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts.BranchPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Branch extends BaseState {
	
	public Branch(){
		super();
		// Both constructors go through this one, so every branch starts with its label hidden.
		setShowLabel(false);//by default label is hidden
	}
	
	public Branch(String name) {
		this();
 		setName(name);
	}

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


	@Override
	public String getObjectTypeName() {
			return UiStrings.BRANCH;
	}


	/**
	 * Action code
	 */
	public String getAction(){
		// Stored text was formatted by formatCodeValue on the way in and is formatted by
		// formatOutputValue on the way out.
		return formatOutputValue(action);
	}

	/**
	 * Action code
	 */
	public void setAction(String action){
		String oldAction = this.action;
		// The old action is kept so the change event can report both values.
		this.action = formatCodeValue(action);
		firePropertyChangeWithCheck("Action Code", oldAction, this.action);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// Built once and cached in the inherited propertySource field; other adapter types go
			// to the superclass.
			if (propertySource == null)
				propertySource = new BranchPropertySource(this);

			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public boolean isShowAtRuntime() {
		// Visibility is taken from the owning statechart's entry point: a branch whose own flag is
		// false still shows if the entry point's flag is true. With no statechart or no entry
		// point, the inherited setting applies.
		Statechart statechart = getStatechart();
		if(statechart != null) {
			EntryPoint entryPoint = statechart.getEntryPoint();
			if(entryPoint != null)
				return entryPoint.isShowAtRuntime();
		}
		return super.isShowAtRuntime();
	}
	
}
