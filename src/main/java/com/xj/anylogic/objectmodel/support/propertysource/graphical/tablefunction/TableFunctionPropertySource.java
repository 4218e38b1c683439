/*
 * Property source for a TableFunction: it lists the label and PublicElement descriptors, seeds
 * access and unit defaults, and exchanges the lookup table under the custom id "Lookup Values
 * changed" as a TableFunctionValuesList wrapper. Search visitors see the base properties first,
 * then that lookup id.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.tablefunction;

import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.tablefunction.TableFunction;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.objectmodel.support.propertysource.utils.TableFunctionValuesList;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class TableFunctionPropertySource extends AbstractGraphicalElementPropertySource<TableFunction> {

	public TableFunctionPropertySource(TableFunction element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
		if (isPropertySet("Show label")) {
			list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		if (isPropertySet("PublicElement")) {
			list.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		}
		return list.toArray(new IPropertyDescriptor[list.size()]);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
		// The base defaults go in first, then Access Type public, Static true and Use Units false
		// are added after them.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Access Type", AccessTypeEnum.publicAccess);
		defaultPropertyValues.put("Static", true);
		defaultPropertyValues.put("Use Units", false);
	}
	
	@Override
	protected Object getCustomPropertyValue(String id) {
		if ("Lookup Values changed".equals(id)) {
			// Each read builds a new TableFunctionValuesList around element.getValues(), so every
			// call returns a fresh wrapper object.
			return new TableFunctionValuesList(element.getValues());
		}
		return super.getCustomPropertyValue(id);
	}
	
	@Override
	protected boolean setCustomPropertyValue(String id, Object value) {
		boolean success = false;
		if ("Lookup Values changed".equals(id)) {
			// The value must be a TableFunctionValuesList or the cast throws; the result of its
			// getValues() is handed to the element.
			element.setValues(((TableFunctionValuesList)value).getValues());
			success = true;
		}
		if (!success) {
			success = super.setCustomPropertyValue(id, value);
		}
		return success;
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean isStart) {
		super.accept(visitor, isStart);
		accept(visitor, "Lookup Values changed");
	}

}
