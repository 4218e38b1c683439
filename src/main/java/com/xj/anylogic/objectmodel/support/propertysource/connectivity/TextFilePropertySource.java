/*
 * Supplies the property-sheet descriptors for a text file element. It lists the general label and
 * runtime display options only when their values are set.
 */
package com.xj.anylogic.objectmodel.support.propertysource.connectivity;

import com.xj.anylogic.objectmodel.elements.graphical.connectivity.TextFile;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class TextFilePropertySource extends AbstractGraphicalElementPropertySource<TextFile> {

    public TextFilePropertySource(TextFile file) {
        super(file);
    }

    /**
     * Collects the set options in the order label then runtime. If neither is set, the result is
     * an empty array rather than null.
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> descriptors = new ArrayList<>();
        if (isPropertySet("Show label")) {
            descriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
        }
        if (isPropertySet("Show At Runtime")) {
            descriptors.add(formPropertyDescriptor("Show At Runtime", PropertyCategories.GENERAL));
        }
        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }
}
