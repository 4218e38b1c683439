/*
 * Finds a parameter's value by linear search over the list given at construction. The first match
 * wins, and a null name, a null list or no match returns null.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.ParamNameValue;

import java.util.Collections;
import java.util.List;

public class ParamValueLookup implements StringProcessor {

	private List<ParamNameValue> params;
	
	public ParamValueLookup(List<ParamNameValue> params) {
		this.params = params != null ? params : Collections.emptyList(); 
	}

	@Override
	public String process(String name) {
		if (name == null)
			return null;
		for (ParamNameValue param : params) {
			if (name.equals(param.getName())) {
				return param.getValue();
			}
		}
		return null;
	}

}
