/*
 * Property source base for experiments with parameters. It maps "Parameter Value n" to the n-th
 * parameter's value and "Parameter Editor Properties n" to the n-th name/value entry's editor
 * properties, and passes other names to the parent class. A value equal to the parameter's default
 * is stored as the empty string and read back as the trimmed default, so an empty stored value
 * stands for "use the default". accept adds one name per parameter after the parent's names.
 */
package com.xj.anylogic.objectmodel.support.propertysource.experiment;

import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.experiment.ParameterizedExperiment;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.support.KeyValuePair;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

import java.util.List;

public class ParametrizedExperimentPropertySource<T extends ParameterizedExperiment> extends AbstractExperimentPropertySource<T> {
	public ParametrizedExperimentPropertySource(T element) {
		super(element);
	}

	@Override
	protected Object getCustomPropertyValue(String property) {
		if (property.startsWith("Parameter Value ")) {
			Integer index = Integer.valueOf(property.substring("Parameter Value ".length()));
			List parameters = element.getParameters();
			int size = parameters.size();

			// The range is checked explicitly, so a bad index raises an exception whose message
			// names the property.
			if (index >= size || index < 0) { //------------- OUT OF BOUNDS
				throw new IndexOutOfBoundsException(
						"GETTER: expression index : " + index + ", out of bounds! Property: " + property);
			}
			else {
				ParamValue paramValue = (ParamValue) parameters.get(index);
				Parameter paramName = paramValue.getParameter();
				// Example: with default " 10 " and a stored value of "" or "  ", the getter
				// returns "10". A stored "5" is returned as is, untrimmed.
				return (paramValue.getValue() != null && !paramValue.getValue().trim().equals("")
						? paramValue.getValue() : paramName.getDefaultValue().trim());
			}
		}
		else if (property.startsWith("Parameter Editor Properties ")) {
			Integer index = Integer.valueOf(property.substring("Parameter Editor Properties ".length()));
			List parametersNameValues = element.getParameterNamesAndValues();
			int size = parametersNameValues.size();

			// The editor properties list comes from getParameterNamesAndValues, not getParameters,
			// so its bound is checked separately.
			if (index >= size || index < 0) { //------------- OUT OF BOUNDS
				throw new IndexOutOfBoundsException("GETTER: expression index : " + index + ", out of bounds!");
			}
			else {
				ParamNameValue paramNameValue = (ParamNameValue) parametersNameValues.get(index);
				return paramNameValue.getEditorProperties();
			}
		}
		return super.getCustomPropertyValue(property);
	}

	@Override
	protected boolean setCustomPropertyValue(String property, Object value) {
		boolean handled = true;
		if (property.startsWith("Parameter Value ")) {
			Integer index = Integer.valueOf(property.substring("Parameter Value ".length()));
			List parameters = element.getParameters();
			int size = parameters.size();

			if (index >= size || index < 0) { //------------- OUT OF BOUNDS
				throw new IndexOutOfBoundsException("SETTER: expression index : " + index + ", out of bounds!");
			}
			else {
				ParamValue paramValue = (ParamValue) parameters.get(index);
				Parameter paramName = paramValue.getParameter();
				// Example: with default "10", setting " 10 " stores "" and setting "12" stores
				// "12". The comparison trims both sides but stores the value untrimmed.
				paramValue.setValue(((String)value).trim().equals(paramName.getDefaultValue().trim()) ? "" : (String) value);
			}
		}
		else if (property.startsWith("Parameter Editor Properties ")) {
			Integer index = Integer.valueOf(property.substring("Parameter Editor Properties ".length()));
			List parametersNameValues = element.getParameterNamesAndValues();
			int size = parametersNameValues.size();

			if (index >= size || index < 0) { //------------- OUT OF BOUNDS
				throw new IndexOutOfBoundsException("SETTER: expression index : " + index + ", out of bounds!");
			}
			else {
				// The setter expects a KeyValuePair and writes that single key and value, while
				// the getter returns the whole editor properties object.
				KeyValuePair keyValuePair = (KeyValuePair) value;
				ParamNameValue paramNameValue = (ParamNameValue) parametersNameValues.get(index);
				paramNameValue.setEditorPropertyValue(keyValuePair.getKey(), keyValuePair.getValue());
			}
		}
		else {
			handled = false;
		}
		if (!handled)
			handled = super.setCustomPropertyValue(property, value);

		return handled;
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean tabsOrder) {
		super.accept(visitor, tabsOrder);
		// Only parameter values are visited; editor properties are reachable through the getter
		// and setter but not through the visitor.
		for (int i = 0, c = element.getParameters().size(); i < c; ++i) {
			accept(visitor, "Parameter Value " + i);
		}
	}

}
