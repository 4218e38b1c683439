/*
 * Supplies property descriptors and default values for an Excel file element. The descriptor list
 * shows the label and runtime options only when they are set. The defaults add three file-handling
 * flags on top of the base ones.
 */
package com.xj.anylogic.objectmodel.support.propertysource.connectivity;

import com.xj.anylogic.objectmodel.elements.graphical.connectivity.ExcelFile;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class ExcelFilePropertySource extends AbstractGraphicalElementPropertySource<ExcelFile> {

    public ExcelFilePropertySource(ExcelFile file) {
        super(file);
    }

    /**
     * Returns zero, one or two descriptors in the order label then runtime visibility, never null.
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

    /**
     * Calls super first so the base defaults are in place before these entries are added. With
     * these defaults, saving in snapshots starts off, while loading on startup and saving on
     * dispose start on.
     */
    @Override
    protected void setDefaultPropertyValues() {
        super.setDefaultPropertyValues();
        defaultPropertyValues.put("Save In Snapshot", false);
        defaultPropertyValues.put("Excel Load On Startup", true);
        defaultPropertyValues.put("Excel Save On Dispose", true);
    }
}
