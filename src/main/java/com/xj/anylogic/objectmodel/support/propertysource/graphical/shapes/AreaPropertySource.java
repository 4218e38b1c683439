/*
 * Property source for view areas, whose descriptor list depends on the area's scaling mode. Title,
 * alignment and scaling are always listed. Zoom is listed for four specific modes, and width and
 * height for every mode except NONE and SPECIFIED_ZOOM. Search visits only the title.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.ViewArea;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class AreaPropertySource extends AbstractGraphicalElementPropertySource<ViewArea> {

	public AreaPropertySource(ViewArea viewArea) {
		super(viewArea);
	}
	
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		descriptors.add(formPropertyDescriptor("Title", PropertyCategories.GENERAL));
		descriptors.add(formPropertyDescriptor("View Area Align To", PropertyCategories.GENERAL));
		descriptors.add(formPropertyDescriptor("View Area Scaling", PropertyCategories.GENERAL));
		
		// This switch has no default and no break, so all four listed modes fall through to a
		// single zoom entry and any other mode adds nothing. For example, SHRINK_TO_FIT gets zoom
		// plus width and height, SPECIFIED_ZOOM gets zoom only, and NONE gets neither.
		switch (element.getAreaScaling()) {
		case SPECIFIED_ZOOM:
		case SHRINK_TO_FIT:
		case SHRINK_TO_HEIGHT:
		case SHRINK_TO_WIDTH:
		descriptors.add(formPropertyDescriptor("View Area Zoom", PropertyCategories.GENERAL));
		
		}
		
		// NONE and SPECIFIED_ZOOM break out early; every other mode falls to default and adds both
		// size entries.
		switch (element.getAreaScaling()) {
		case NONE:
		case SPECIFIED_ZOOM:
		break;
		default:
			descriptors.add(formPropertyDescriptor("Width", PropertyCategories.SIZE));
			descriptors.add(formPropertyDescriptor("Height", PropertyCategories.SIZE));
		
		}
		
		
		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		// "Show label" is the only default, which is why it alone is checked with isPropertySet
		// above.
		defaultPropertyValues.put("Show label", false);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean forReplace) {
		accept(visitor, "Title");
		
	}
	
	
	
}
