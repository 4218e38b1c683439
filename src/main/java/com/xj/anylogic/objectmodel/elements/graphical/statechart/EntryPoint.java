/*
 * Statechart entry point: an InitialStatePointer that shows its label by default and has its own
 * property sheet, made on the first request. Branch, FinalState and HistoryState read its
 * isShowAtRuntime to decide their own runtime visibility.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts.EntryPointPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class EntryPoint extends InitialStatePointer {
	
	public EntryPoint(String name){
		this();
		setName(name);
	}
	
	public EntryPoint(){
		super();
		setShowLabel(true);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.ENTRY_POINT;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class ) {
			if (propertySource == null)
				propertySource = new EntryPointPropertySource(this);

			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
}
