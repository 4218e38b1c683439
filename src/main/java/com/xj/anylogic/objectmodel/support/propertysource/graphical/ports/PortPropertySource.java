/*
 * Property source for ports. getPropertyDescriptors exposes up to three general flags, each only
 * when set. setDefaultPropertyValues extends the inherited defaults with port-specific keys.
 * createTypeSuggestions builds the message type names offered for a port from the model's Java
 * classes plus four built-in names.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.ports;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class PortPropertySource extends AbstractGraphicalElementPropertySource<Port> {

	public PortPropertySource(Port port) {
		super(port);
	}

	/**
	 * Walks from the port to its parent, cast to ActiveObjectClass, and then to that parent's
	 * parent, cast to Model; a port with any other ancestry throws ClassCastException. For a model
	 * with classes A and B the result is {A, B, String, Object, Integer, Double}.
	 */
	@SuppressWarnings("unchecked")
	protected String[] createTypeSuggestions(Port elem) {
		ArrayList<String> arInputTypes = new ArrayList<String>();
		List<JavaClass> temp = new ArrayList<JavaClass>();
		// addAll returns false when the model has no Java classes; the loop is then skipped and
		// only the built-in names remain.
		if (temp.addAll(((Model) ((ActiveObjectClass) elem.getParent()).getParent()).getJavaClasses())) {
			for (Iterator<JavaClass> i = temp.iterator(); i.hasNext();) {
				JavaClass jc = i.next();
				arInputTypes.add(jc.getName());
			}
		}

		// The built-in names are always appended after the model's classes, and duplicates are
		// kept, so a model class named String would appear twice.
		arInputTypes.add("String");
		arInputTypes.add("Object");
		arInputTypes.add("Integer");
		arInputTypes.add("Double");

		String[] suggestions = new String[arInputTypes.size()];
		arInputTypes.toArray(suggestions);
		return suggestions;
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		
		if (isPropertySet("Show label"))
			descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		
		if (isPropertySet("PublicElement"))
			descriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		
		if (isPropertySet("Show At Runtime"))
			descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
		
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		// The super call runs first, so the port keys below overwrite any equal keys the parent
		// set.
		super.setDefaultPropertyValues();
		
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Custom Port", false);
		// Both message types default to "Object", which is also one of the suggested names.
		defaultPropertyValues.put("Incoming Message Type", "Object");
		defaultPropertyValues.put("Outgoing Message Type", "Object"); 
	}
	
}
