/*
 * Builds the property sheet entries and default values for a button on top of
 * ControlWithTextPropertySource. The button adds no custom property handling of its own, so reads
 * and writes of the font entries it lists are served by that parent.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.controls;

import com.xj.anylogic.objectmodel.elements.graphical.controls.Button;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Property source for Button object model elements.
 * 
 */
public class ButtonPropertySource extends ControlWithTextPropertySource<Button> {

	/**
	 * Creates new property source for the given Button object model element.
	 * 
	 * @param button
	 *            Button object model element to be represented in the properties view by this property source.
	 */
	public ButtonPropertySource(Button button) {
		super(button);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> propertyDescriptors = new ArrayList<IPropertyDescriptor>();
		// Show label and PublicElement get a descriptor only when isPropertySet returns true for
		// them. The array therefore holds between two entries (font name and size alone) and six,
		// with general entries always ahead of font entries.
		if (isPropertySet("Show label")) {
			propertyDescriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		if (isPropertySet("PublicElement")) {
			propertyDescriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		}	
		
		// Font name and size are always listed. The bold and italic entries are guarded like the
		// general ones, and their values come from the parent's style-bit tests.
		propertyDescriptors.add(formPropertyDescriptor("Font Name", PropertyCategories.FONT));
		propertyDescriptors.add(formPropertyDescriptor("Font Size", PropertyCategories.FONT));
		if (isPropertySet("Bold Font Style")) {
			propertyDescriptors.add(formPropertyDescriptor("Bold Font Style", PropertyCategories.FONT));
		}
		if (isPropertySet("Italic Font Style")) {
			propertyDescriptors.add(formPropertyDescriptor("Italic Font Style", PropertyCategories.FONT));
		}
		return (IPropertyDescriptor[]) propertyDescriptors.toArray(new IPropertyDescriptor[propertyDescriptors.size()]);
	}

	protected void setDefaultPropertyValues() {
		// Must run first so the inherited bold and italic defaults are put into the map along with
		// the button's own.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Embedded Icon", false);
		defaultPropertyValues.put("Text Color", null);
		defaultPropertyValues.put("Fill Color", null);
		defaultPropertyValues.put("Persistent", true);
	}
}
