/*
 * Lists property sheet entries and default values for a file chooser on top of
 * ControlWithTextPropertySource. It adds Title and File Choose Type entries and extends search to
 * cover the title and filters. The file chooser adds no custom get or set handling, so every value
 * read or write goes to the parent chain, which serves the font ids.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.controls;

import com.xj.anylogic.objectmodel.elements.graphical.controls.FileChooser;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * Property source for the file chooser object model element
 * 
 */
public class FileChooserPropertySource extends ControlWithTextPropertySource<FileChooser> {

	/**
	 * Creates new property source for the given File Chooser object model element.
	 * 
	 * @param fileChooser
	 *            File Chooser object model element to be represented in the properties view by this property source.
	 */
	public FileChooserPropertySource(FileChooser fileChooser) {
		super(fileChooser);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> propertyDescriptors = new ArrayList<IPropertyDescriptor>();
		// Show label, PublicElement, bold and italic depend on isPropertySet. Title, File Choose
		// Type, Font Name and Font Size always appear, giving four to eight entries, with the
		// general entries first.
		if (isPropertySet("Show label")) {
			propertyDescriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		if (isPropertySet("PublicElement")) {
			propertyDescriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		}
		// Title and the chooser type are always listed in the general category, ahead of the font
		// entries.
		propertyDescriptors.add(formPropertyDescriptor("Title", PropertyCategories.GENERAL));
		propertyDescriptors.add(formPropertyDescriptor("File Choose Type", PropertyCategories.GENERAL));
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
		// Must come first so the parent's bold and italic defaults are recorded before the file
		// chooser's own keys.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		defaultPropertyValues.put("Embedded Icon", false);		
		defaultPropertyValues.put("Text Color", null);
		defaultPropertyValues.put("Fill Color", null);
		defaultPropertyValues.put("Persistent", true);
	}

	public void accept(ISearchVisitor visitor, boolean includeRefs) {
		// The inherited ids are visited first, then Title and Filters are passed to the inherited
		// two-argument accept in that order.
		super.accept(visitor, includeRefs);
		accept(visitor, "Title");
		accept(visitor, "Filters");
	}
}
