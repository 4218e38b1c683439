/*
 * Presents an embedded object's properties: its type name, parameter values and editor properties
 * addressed by index, and its Java package name. Indexed property names end in a number that is
 * parsed and bounds-checked against the matching list. An empty stored parameter value means
 * inherited. The getter resolves it by climbing the embedded class's extends chain, and the setter
 * stores an empty string when the entered text equals that resolved value. Search visits every
 * parameter value and the environment code after the base properties.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.ParamNameValue;
import com.xj.anylogic.objectmodel.elements.ParamValue;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;
import com.xj.anylogic.objectmodel.support.KeyValuePair;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class EmbeddedObjectPropertySource extends AbstractGraphicalElementPropertySource<EmbeddedObject> {
    public EmbeddedObjectPropertySource(EmbeddedObject element) {
        super(element);
    }


    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();


        ClassReference aocReference = element.getAocReference();

        // Only a resolved reference yields a class element, and Environment Code is listed only
        // when that class is an agent.
        if (aocReference.isResolved()) {
            ActiveObjectClass type = (ActiveObjectClass) aocReference.getClassElement();
            if (type.isAgent()) {
                properties.add(formPropertyDescriptor("Environment Code", PropertyCategories.GENERAL));
            }
        }


        return properties.toArray(new IPropertyDescriptor[properties.size()]);

    }


    protected Object getCustomPropertyValue(String propertyName) {
        // Example: for a resolved generic class named "Queue" with generic parameters "T", the
        // returned type is "Queue<T>"; an unresolved reference returns the bare class name.
        if ("Type".equals(propertyName)) {
            ClassReference aocReference = element.getAocReference();
            String className = aocReference.getClassName();
            if (aocReference.isResolved()) {
                ActiveObjectClass type = (ActiveObjectClass) aocReference.getClassElement();
                if (type.isGeneric()) {
                    className += ("<" + type.getGenericParameters() + ">");
                }
            }
            return className;
        } else if (propertyName.startsWith("Parameter Value ")) {
            // Example: "Parameter Value 2" gives index 2; a non-numeric suffix throws
            // NumberFormatException, and an index outside the list throws
            // IndexOutOfBoundsException.
            Integer paramIndex = Integer.valueOf(propertyName.substring("Parameter Value ".length()));
            List<ParamValue> rfl = element.getParameters();
            int size = rfl.size();
            if ((paramIndex >= size) || (paramIndex < 0)) {
                throw new IndexOutOfBoundsException("GETTER: expression index : " + paramIndex + ", out of bounds!");
            }

            ParamValue pval = rfl.get(paramIndex);
            Parameter param = pval.getParameter();
            String value = pval.getValue();
            String defValue = param.getDefaultValue();

            // A null stored value shows the parameter's own default, a blank one shows the value
            // inherited through the class chain, and any other value is shown as stored.
            if (value != null) {
                if (value.trim().equals("")) {
                    value = resolveParameterValue(param);
                }
                return value;
            } else return defValue;
        } else if (propertyName.startsWith("Parameter Editor Properties ")) {
            // Same index scheme, but checked against the separate name-and-value list rather than
            // the parameter list.
            Integer paramIndex = Integer.valueOf(propertyName.substring("Parameter Editor Properties ".length()));
            List<ParamNameValue> rfl = element.getParameterNamesAndValues();
            int size = rfl.size();
            if ((paramIndex >= size) || (paramIndex < 0)) {
                throw new IndexOutOfBoundsException("GETTER: expression index : " + paramIndex + ", out of bounds!");
            }

            ParamNameValue pval = rfl.get(paramIndex);
            return pval.getEditorProperties();
        } else if ("Java Package Name".equals(propertyName)) {
            ClassReference aocReference = element.getAocReference();
            // A null reference yields an empty package name.
            return (aocReference != null) ? aocReference.getPackageName() : "";
        } else return super.getCustomPropertyValue(propertyName);
    }

    // Walks up the class hierarchy for the first non-empty value of the parameter
    private String resolveParameterValue(Parameter param) {
        // Stops when a class has no entry or a null value for the parameter, or when its extends
        // reference is missing or not an ActiveObjectClass, then falls back to the parameter
        // default; example: A extends B, A holds "" and B holds "5", so the result is "5".
        if (element.getAocReference() != null && element.getAocReference().isResolved()) {
            ActiveObjectClass targetAoc = (ActiveObjectClass) element.getAocReference().getClassElement();
            while (true) {
                ParamValue pval = targetAoc.getParamValue(param);
                if (pval == null || pval.getValue() == null) break;
                if (!pval.getValue().trim().equals("")) return pval.getValue();

                if (targetAoc.getExtendsReference() != null && targetAoc.getExtendsReference().getClassElement() instanceof ActiveObjectClass) {
                    targetAoc = (ActiveObjectClass) targetAoc.getExtendsReference().getClassElement();
                } else break;
            }
        }
        return param.getDefaultValue();
    }

    protected boolean setCustomPropertyValue(String propertyName, Object o) {
        // Starts as true, and only the final else clears it so that the base class gets the
        // property.
        boolean processed = true;
        if (propertyName.startsWith("Parameter Value ")) {
            Integer paramIndex = Integer.valueOf(propertyName.substring("Parameter Value ".length()));
            List<ParamValue> rfl = element.getParameters();
            int size = rfl.size();
            if ((paramIndex >= size) || (paramIndex < 0)) {
                throw new IndexOutOfBoundsException("SETTER: expression index : " + paramIndex + ", out of bounds!");
            }

            ParamValue pval = rfl.get(paramIndex);
            // Compares against the inherited value from the class chain, not just the parameter's
            // own default.
            String defValue = resolveParameterValue(pval.getParameter());
            if (o != null) {
                // Example: with a resolved value of "5", entering " 5 " stores "" so the value
                // keeps following inheritance, while "6" is stored as "6"; null stores null, which
                // the getter then shows as the parameter default.
                pval.setValue(defValue != null && ((String) o).trim().equals(defValue.trim()) ? "" : (String) o);
            } else pval.setValue(null);
        } else if (propertyName.startsWith("Parameter Editor Properties ")) {
            Integer paramIndex = Integer.valueOf(propertyName.substring("Parameter Editor Properties ".length()));
            List<ParamNameValue> rfl = element.getParameterNamesAndValues();
            int size = rfl.size();
            if ((paramIndex >= size) || (paramIndex < 0)) {
                throw new IndexOutOfBoundsException("SETTER: expression index : " + paramIndex + ", out of bounds!");
            }

            // The value must be a KeyValuePair naming which editor property to change; any other
            // type throws ClassCastException.
            KeyValuePair kvp = (KeyValuePair) o;
            ParamNameValue pval = rfl.get(paramIndex);
            pval.setEditorPropertyValue(kvp.getKey(), kvp.getValue());
        } else if ("Java Package Name".equals(propertyName)) {
            element.setPackageName((String) o);
        } else processed = false;

        if (!processed) {
            processed = super.setCustomPropertyValue(propertyName, o);
        }

        return processed;
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean search) {
        super.accept(visitor, search);
        List<ParamValue> rfl = element.getParameters();
        int size = rfl.size();
        // Visits one property per parameter, using the same index-suffixed names the getter
        // parses; Environment Code is visited even when it is not listed as a descriptor.
        for (int i = 0; i < size; i++) {
            accept(visitor, "Parameter Value " + i);
        }
        accept(visitor, "Environment Code");
    }

}
