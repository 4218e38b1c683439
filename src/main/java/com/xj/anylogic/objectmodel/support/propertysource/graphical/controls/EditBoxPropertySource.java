/*
 * Gives an edit box its property sheet entries, its default values and a Link property backed by a
 * VariableReference, building on ControlWithTextPropertySource. Link reads and writes are resolved
 * here, while any other id goes up the parent chain, where the font ids are turned into derived
 * fonts.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.controls;

import com.xj.anylogic.objectmodel.elements.graphical.controls.EditBox;
import com.xj.anylogic.objectmodel.elements.references.VariableReference;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Property source for EditBox object model elements.
 * 
 */
public class EditBoxPropertySource extends ControlWithTextPropertySource<EditBox> {

	/**
	 * Creates new property source for the given Edit Box object model element.
	 * 
	 * @param editBox
	 *            Edit Box object model element to be represented in the properties view by this property source.
	 */
	public EditBoxPropertySource(EditBox editBox) {
		super(editBox);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> result = new ArrayList<IPropertyDescriptor>();
		// Each guarded descriptor is added only if isPropertySet returns true. The result has two
		// to six entries, general ones before font ones.
		if (isPropertySet("Show label")) {
			result.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		if (isPropertySet("PublicElement")) {
			result.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		}
		// Font name and size have no guard, so they appear for every edit box.
		result.add(formPropertyDescriptor("Font Name", PropertyCategories.FONT));
		result.add(formPropertyDescriptor("Font Size", PropertyCategories.FONT));
		if (isPropertySet("Bold Font Style")) {
			result.add(formPropertyDescriptor("Bold Font Style", PropertyCategories.FONT));
		}
		if (isPropertySet("Italic Font Style")) {
			result.add(formPropertyDescriptor("Italic Font Style", PropertyCategories.FONT));
		}
		return (IPropertyDescriptor[]) result.toArray(new IPropertyDescriptor[result.size()]);
	}

	protected void setDefaultPropertyValues() {
		// Keeps the inherited bold and italic defaults; dropping this call would leave those keys
		// out of the map.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Embedded Icon", false);
		defaultPropertyValues.put("Link To", false);
		defaultPropertyValues.put("Text Color", null);
		defaultPropertyValues.put("Fill Color", null);
		defaultPropertyValues.put("Persistent", true);
	}

	@Override
	protected Object getCustomPropertyValue(String id) {
		// Returns formatName of the stored reference, or the empty string when none is set.
		if ("Link".equals(id)) {
			VariableReference link_ = element.getLink();
			return link_ != null ? link_.formatName() : "";
		}
		return super.getCustomPropertyValue(id);
	}

	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean valueSet = false;
		if ("Link".equals(id)) {
			String link_ = (String) value;
			// An empty or null value clears the link instead of creating a reference, so writing
			// back the getter's empty string leaves the link unset.
			element.setLink(link_ != null && !"".equals(link_) ? new VariableReference(link_) : null);
			valueSet = true;
		}
		// Only non-Link ids are delegated, and the parent's result is returned as is.
		if (!valueSet) {
			valueSet = super.setCustomPropertyValue(id, value);
		}
		return valueSet;
	}
}
