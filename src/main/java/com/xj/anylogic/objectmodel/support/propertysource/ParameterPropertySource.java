/*
 * Adapts a parameter to a properties view and to model search. The descriptor list depends on the
 * parameter's state: the label toggles appear only when set, dimensions only for arrays, and the
 * minimum and maximum only when the editor control is a slider. Reads and writes of dimensions,
 * arguments, type, the array flag and indexed editor entries are handled here and anything else
 * falls back to the variable base class. Search visiting follows the same conditions as the
 * descriptor list and adds one visit per hide condition and per predefined value.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.variables.DelimeterType;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.ModificatorEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.utils.ArgumentsList;
import com.xj.anylogic.objectmodel.support.propertysource.utils.DimensionsValue;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ParameterPropertySource extends BaseVariablePropertySource<Parameter> {

	public ParameterPropertySource(Parameter element) {
		super(element);
    }
	
	/**
	 * Descriptors are added in a fixed order, General then Array then Editor, so the view groups
	 * them the same way each time.
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> list = new ArrayList<IPropertyDescriptor>();
        
        if(isPropertySet("Show label")) {
        	list.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        
        if(isPropertySet("Show At Runtime")) {
        	list.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }

        // Dimensions appear only for array parameters, matching the empty value returned for them
        // below.
        if(ModelUtilities.isArray(element)) {
        	list.add(formPropertyDescriptor("Dimensions", PropertyCategories.ARRAY));
        }
        
        list.add(formPropertyDescriptor("Label", PropertyCategories.EDITOR));
        
        if(isPropertySet("Delimeter type")) {
        	list.add(formPropertyDescriptor("Delimeter type", PropertyCategories.EDITOR));
        }
        
        list.add(formPropertyDescriptor("Editor Control", PropertyCategories.EDITOR));

        // The slider bounds exist only for a slider control; switching the control changes which
        // descriptors the next call returns.
        if(element.getParamEditor().getEditorContolType() == EditorControlEnum.SLIDER) {
            list.add(formPropertyDescriptor("Parameter Editor Minimum Value", PropertyCategories.EDITOR));
            list.add(formPropertyDescriptor("Parameter Editor Maximum Value", PropertyCategories.EDITOR));
        }
        
        IPropertyDescriptor[] result = list.toArray(new IPropertyDescriptor[list.size()]);
        return result;
	}

	/**
	 * Base defaults are set first, so an entry put here for the same key replaces the base value.
	 */
	@Override
	protected void setDefaultPropertyValues() {
		super.setDefaultPropertyValues();
		defaultPropertyValues.put("Array", false);
		defaultPropertyValues.put("Modificator", ModificatorEnum.STATIC);
		defaultPropertyValues.put("Save In Snapshot", true);
		defaultPropertyValues.put("Delimeter type", DelimeterType.NO_DELIMETER);
		defaultPropertyValues.put("Use Units", false);
	}

	@Override
	protected Object getCustomPropertyValue(String property) {
		if("Dimensions".equals(property)) {
			// The cast assumes the parameter sits directly in an active object class whose own
			// parent is the model; any other parent throws ClassCastException.
			ActiveObjectClass clazz = (ActiveObjectClass)element.getParent();
			if(ModelUtilities.isArray(element)) {
				// The value pairs the parameter's chosen dimensions with all dimensions the model
				// defines, so an editor can offer the model's list.
				return new DimensionsValue(((Parameter)element).getDimensions(), ((Model)clazz.getParent()).getDimensions());
			} else {
				// A non-array parameter gets two empty lists rather than null, so callers need no
				// null check.
				return new DimensionsValue(new ArrayList<>(), new ArrayList<>());
			}
		} else if("Parameters".equals(property)) {
			return new ArgumentsList(((Parameter)element).getArguments(), null);
		} else if("Array".equals(property)) {
			return ModelUtilities.isArray(element);
		} else if(property.startsWith("Predefined Parameter Value ")) {
			// The index is the text after the prefix, so "Predefined Parameter Value 2" reads
			// entry 2; a non-numeric suffix throws NumberFormatException.
			return element.getParamEditor().getPredefinedParameterValue(Integer.parseInt(property.substring("Predefined Parameter Value ".length(), property.length())));
		} else if(property.startsWith("Hide Condition ")) {
			// Same parsing as above: "Hide Condition 0" returns the value of the first hide
			// condition.
			return element.getParamEditor().getHideCondition(Integer.parseInt(property.substring("Hide Condition ".length(), property.length()))).getValue();
		} else {
			return super.getCustomPropertyValue(property);
		}
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object value) {
		// Starts true and is cleared only by the final else branch, so the three handled
		// properties never reach the superclass.
		boolean wasPersonalized = true;
		if("Dimensions".equals(property)) {
			((Parameter)element).setDimensions(((DimensionsValue)value).getCurrentList());
		} else if("Type".equals(property)) {
			String type = (String)value;
			// Any type text beginning with void collapses to plain void, so "void foo" is stored
			// as "void".
			if(type.startsWith("void")) {
				type = "void";
			}
			element.setType(type);
		} else if("Parameters".equals(property)) {
			((Parameter)element).setArguments(((ArgumentsList)value).getParameters());
		} else {
			wasPersonalized = false;
		}
		
		// Unhandled properties are passed to the base class, whose result becomes the return
		// value.
		if(!wasPersonalized) {
			wasPersonalized = super.setCustomPropertyValue(property, value);
		}
		
		return wasPersonalized;
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean propertyEditingInPlace) {
		super.accept(visitor, propertyEditingInPlace);
		// Arguments are searched only when the modificator marks the parameter as a method.
		if(element.getModificator().isMethod()) {
			accept(visitor, "Parameters");
		}
		accept(visitor, "Label");

        if(element.getParamEditor().getEditorContolType() == EditorControlEnum.SLIDER) {
            accept(visitor, "Parameter Editor Minimum Value");
            accept(visitor, "Parameter Editor Maximum Value");
        }

        // One visit per hide condition, using the same "Hide Condition i" key that
        // getCustomPropertyValue parses back to an index.
        for(int i = 0, count = element.getParamEditor().getHideConditions().size(); i < count; i++) {
			accept(visitor, "Hide Condition " + i);
        }
        
		// Likewise each predefined value is visited by its index key, 0 up to the list size minus
		// one.
		for(int i = 0, count = element.getParamEditor().getPredefParamValues().size(); i < count; i++) {
			accept(visitor, "Predefined Parameter Value " + i);
        }
	}

}
