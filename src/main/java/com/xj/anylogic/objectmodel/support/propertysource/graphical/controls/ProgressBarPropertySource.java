package com.xj.anylogic.objectmodel.support.propertysource.graphical.controls;

import com.xj.anylogic.objectmodel.elements.graphical.controls.ProgressBar;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Property source for ProgressBar object model elements.
 * 
 */
public class ProgressBarPropertySource extends ControlPropertySource<ProgressBar> {

	/**
	 * Creates new property source for the given Progress Bar object model element.
	 * 
	 * @param progressBar
	 *            Progress Bar object model element to be represented in the properties view by this property source.
	 */
	public ProgressBarPropertySource(ProgressBar progressBar) {
		super(progressBar);
	}

	/**
	 * Lists only general rows. There is no font category, since this class does not extend
	 * ControlWithTextPropertySource.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> propertyDescriptors = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			propertyDescriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		if (isPropertySet("PublicElement")) {
			propertyDescriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		}
		propertyDescriptors.add(formPropertyDescriptor("Orientation", PropertyCategories.GENERAL));
		return (IPropertyDescriptor[]) propertyDescriptors.toArray(new IPropertyDescriptor[propertyDescriptors.size()]);
	}

	/**
	 * There are no bold or italic defaults here. Those come from ControlWithTextPropertySource,
	 * which this class does not extend.
	 */
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Embedded Icon", false);	
		defaultPropertyValues.put("Fill Color", null);
		defaultPropertyValues.put("Persistent", true);
	}
}
