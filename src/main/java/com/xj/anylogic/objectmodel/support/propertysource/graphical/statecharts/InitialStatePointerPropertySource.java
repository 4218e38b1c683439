/*
 * Generic property source shared by initial-state pointers and their EntryPoint subtype: one
 * getPropertyDescriptors serves both and branches on the runtime type of element.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.statecharts;

import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.InitialStatePointer;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class InitialStatePointerPropertySource<T extends InitialStatePointer>
		extends AbstractGraphicalElementPropertySource<T> {

	public InitialStatePointerPropertySource(T element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		// The instanceof test lets the EntryPoint subclass reuse this method; for any other
		// InitialStatePointer, Show At Runtime is never listed, even if it is set.
		if (element instanceof EntryPoint && isPropertySet("Show At Runtime")) {
			list.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}

}
