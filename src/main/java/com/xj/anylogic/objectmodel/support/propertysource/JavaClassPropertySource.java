/*
 * Presents a Java class's source text: the property sheet always lists a single Text property in
 * the General category, and search visits Text after the base properties.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.JavaClass;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * PropertySource support for java classes
 *
 */
public class JavaClassPropertySource extends AbstractModelElementPropertySource<JavaClass> {

    public JavaClassPropertySource(JavaClass element) {
        super(element);
    }

    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> properties = new ArrayList<IPropertyDescriptor>();

        // Added unconditionally, unlike the label and runtime entries elsewhere that depend on
        // isPropertySet.
        properties.add(formPropertyDescriptor("Text", PropertyCategories.GENERAL));

        return properties.toArray(new IPropertyDescriptor[properties.size()]);
    }

    public void accept(ISearchVisitor visitor, boolean search) {
        // Base properties are searched first, then the class text.
        super.accept(visitor, search);
        accept(visitor, "Text");
    }
}
