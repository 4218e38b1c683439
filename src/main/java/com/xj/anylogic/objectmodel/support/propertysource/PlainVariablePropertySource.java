/*
 * Adapts a plain variable to a properties view, showing only the label toggles that are set,
 * giving defaults for access, static, constant, snapshot and units, and writing the static and
 * constant flags itself while passing other writes to the variable base class.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class PlainVariablePropertySource extends BaseVariablePropertySource<PlainVariable> {

	public PlainVariablePropertySource(PlainVariable element) {
		super(element);
    }
	
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
        
        // Each toggle is listed only when isPropertySet reports it, so a variable with neither set
        // gets an empty array.
        if(isPropertySet("Show label")) {
        	list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        
        if(isPropertySet("Show At Runtime")) {
        	list.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }
        
        IPropertyDescriptor[] result = new IPropertyDescriptor[list.size()];
        list.toArray(result);
        return result;
	}

	@Override
	protected void setDefaultPropertyValues() {
		// Base defaults go in first; entries here for the same keys replace them.
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Access Type", AccessTypeEnum.publicAccess);
		defaultPropertyValues.put("Static", false);
		defaultPropertyValues.put("Constant", false);
		defaultPropertyValues.put("Save In Snapshot", true);
		defaultPropertyValues.put("Use Units", false);
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object value) {
		boolean wasPersonalized = true;
		if("Static".equals(property)) {
			// The value is turned into text and parsed, so true in any letter case gives true, any
			// other text gives false, and a null value throws NullPointerException.
			element.setStaticVariable(new Boolean(value.toString()));
		} else if("Constant".equals(property)) {
			element.setConstant(new Boolean(value.toString()));
		} else {
			wasPersonalized = false;
		}
		
		// Properties other than Static and Constant are handled by the base class, and its result
		// is returned.
		if(!wasPersonalized) {
			wasPersonalized = super.setCustomPropertyValue(property, value);
		}
		
		return wasPersonalized;
	}
}
