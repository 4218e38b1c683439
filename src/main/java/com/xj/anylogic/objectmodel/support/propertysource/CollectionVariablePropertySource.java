/*
 * Exposes collection-variable properties to the property sheet. The "Collection Class" value is
 * shown in short form for six known java.util classes and stored fully qualified. The getter
 * strips the package prefix, and the setter adds it back only when the prefixed name is in the
 * known list. Other custom properties fall through to the base classes. Label and runtime-display
 * descriptors appear only for properties that are already set.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.AccessTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.CollectionVariable;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * PropertySource support for collection variables
 *
 */
public class CollectionVariablePropertySource extends BaseVariablePropertySource<CollectionVariable> {

    /**
     * Fully qualified names that the getter shortens and the setter restores; any other class name
     * passes through both directions unchanged.
     */
    public static final List<String> BASE_JAVA_COLLECTIONS = Arrays.asList("java.util.ArrayList",
            "java.util.LinkedList", "java.util.LinkedHashSet", "java.util.TreeSet", "java.util.TreeMap",
            "java.util.LinkedHashMap");
    /**
     * Its length decides how many leading characters the getter cuts from a listed class name.
     */
    private static final String javaUtilPrefix = "java.util.";

    public CollectionVariablePropertySource(CollectionVariable element) {
        super(element);
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

        // A descriptor is offered only for a property already set, so with neither set the
        // returned array is empty.
        if (isPropertySet("Show label")) {
            properties.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }

        if (isPropertySet("Show At Runtime")) {
            properties.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    protected void setDefaultPropertyValues() {
        super.setDefaultPropertyValues();
        defaultPropertyValues.put("Access Type", AccessTypeEnum.publicAccess);
        defaultPropertyValues.put("Static", false);
        defaultPropertyValues.put("Save In Snapshot", true);
    }


    protected Object getCustomPropertyValue(String propertyName) {
        // Example: a stored "java.util.TreeMap" is returned as "TreeMap", while
        // "java.util.HashMap" is not in the list and is returned whole.
        if (propertyName.equals("Collection Class")) {
            String valueTobeReturned = element.getCollectionClass();
            if (BASE_JAVA_COLLECTIONS.contains(valueTobeReturned)) {
                valueTobeReturned = valueTobeReturned.substring(javaUtilPrefix.length());
            }
            return valueTobeReturned;
        } else {
            return super.getCustomPropertyValue(propertyName);
        }
    }

    protected boolean setCustomPropertyValue(String propertyName, Object value) {
        boolean processed = false;
        if (propertyName.equals("Collection Class")) {
            String valueTobeSent = (String) value;
            // Example: "TreeSet" is tested as "java.util.TreeSet", found, and stored prefixed;
            // "MyList" is tested as "java.util.MyList", not found, and stored as typed. A value
            // already containing the prefix is tested as it is, and a null value throws at
            // contains.
            String possibleJavaUtilPrefixedValue = valueTobeSent.contains(javaUtilPrefix) ? valueTobeSent : javaUtilPrefix + valueTobeSent;
            if (BASE_JAVA_COLLECTIONS.contains(possibleJavaUtilPrefixedValue)) {
                valueTobeSent = possibleJavaUtilPrefixedValue;
            }
            element.setCollectionClass(valueTobeSent);
            processed = true;
        }

        // Unhandled names go to the base class, and the result reports whether any level handled
        // the property.
        if (!processed) {
            processed = super.setCustomPropertyValue(propertyName, value);
        }

        return processed;
    }
}
