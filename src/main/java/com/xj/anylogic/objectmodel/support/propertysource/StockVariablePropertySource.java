/*
 * Adapts a stock variable to a properties view, listing only Dimensions and only for array stocks;
 * values and search behaviour come from the dynamic variable base class, with units defaulting
 * off.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class StockVariablePropertySource extends DynamicVariablePropertySource<StockVariable> {

	public StockVariablePropertySource(StockVariable element) {
		super(element);
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
        
        // The array check calls the element directly, so a non-array stock yields an empty
        // descriptor array.
        if(element.isArray()) {
        	list.add(formPropertyDescriptor("Dimensions", PropertyCategories.ARRAY));
        }
        
        // no show label, show at runtime, access type, static, constant
        IPropertyDescriptor[] result = list.toArray(new IPropertyDescriptor[list.size()]);
        return result;
	}

	@Override
	protected void setDefaultPropertyValues() {
		// The base defaults are kept and only the units default is added.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Use Units", false);
	}

}
