/*
 * An axis data element that also records how many samples to keep, with its own property-sheet
 * source and type name. Both constructors turn auto-update off and the freeze flag on. A new
 * DataSet therefore starts with the horizontal expression disabled, and it fires a property change
 * through setFreezeXAxis during construction.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data.DatasetPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class DataSet extends AxisDataElement {

    /**
     * Defaults to 100 and is shown right below the vertical axis expression.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.WRAPPED_TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.KEEP_SAMPLES_QUANTITY)
    @TopAdjacement("Axis Data Vertical Y Axis Code")
    @Property("Dataset Samples To Keep")
    private long samplesToKeep = 100L;

    public DataSet() {
        this.setAutoUpdate(false);
        this.setFreezeXAxis(true);
    }

    public DataSet(String name) {
        super(name);
        this.setAutoUpdate(false);
        this.setFreezeXAxis(true);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object getAdapter(Class adapter) {
        // This check runs before delegating, so for IPropertySource a DataSet gets a
        // DatasetPropertySource and the generic source in AbstractDataElement is never built.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new DatasetPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.DATA_SET_TYPE_NAME;
    }

    public long getSamplesToKeep() {
        return samplesToKeep;
    }

    public void setSamplesToKeep(long samplesToKeep) {
        Long oldValue = this.samplesToKeep;
        this.samplesToKeep = samplesToKeep;
        firePropertyChangeWithCheck("Dataset Samples To Keep", oldValue,
                this.samplesToKeep);
    }

}
