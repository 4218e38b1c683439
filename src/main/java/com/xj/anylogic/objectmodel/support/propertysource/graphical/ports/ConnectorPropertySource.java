/*
 * Describes a connector for the property sheet with just two flags, "Show label" and "Show At
 * Runtime". Each flag is included only when isPropertySet reports it set, both go in the general
 * category, and both are built with the inherited formPropertyDescriptor helper. Values and
 * defaults come from AbstractGraphicalElementPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.ports;

import com.xj.anylogic.objectmodel.elements.graphical.connections.Connector;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ConnectorPropertySource extends AbstractGraphicalElementPropertySource<Connector> {

	public ConnectorPropertySource(Connector element) {
		super(element);
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		
		if (isPropertySet("Show label"))
			descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		
		if (isPropertySet("Show At Runtime"))
			descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
		
		// The label entry comes first when both flags are set, and the array is empty when neither
		// is.
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

}
