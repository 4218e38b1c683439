/*
 * Models a bar chart: a scale with a type and from/to code, plus a Bars part owned by the chart.
 * The scale setters normalize code through formatCodeValue and fire a change event under the
 * field's @Property key, and the getters return the code through formatOutputValue. Property
 * editing is served by a BarChartPropertySource created lazily and cached. Cloning runs the
 * superclass clone and then copies the Bars settings into the copy.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.Bars;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.BarChartPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.ErrorHandlingUtils;

import org.eclipse.ui.views.properties.IPropertySource;

public class BarChart extends AbstractOrdinaryChart implements IBars {
    /**
     * The From and To editors are disabled while "Chart Scale Type" is AUTO or HUNDRED_PERCENTS;
     * names repeats the key once for each value so the two arrays line up.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR_150)
    @TopAdjacement("Chart Scale Type")
    @Disable(
            names = {"Chart Scale Type", "Chart Scale Type"},
            values = {HideDisableValue.CHART_SCALE_AUTO, HideDisableValue.CHART_SCALE_HUNDRED_PERCENTS}
    )
    @Label(LabelsRepo.FROM)
    @Property("Chart Scale From Code")
    private String scaleFromExpression = "0";

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR_150)
    @LeftAdjacement("Chart Scale From Code")
    @Disable(
            names = {"Chart Scale Type", "Chart Scale Type"},
            values = {HideDisableValue.CHART_SCALE_AUTO, HideDisableValue.CHART_SCALE_HUNDRED_PERCENTS}
    )
    @Label(LabelsRepo.TO)
    @Property("Chart Scale To Code")
    private String scaleToExpression = "1";

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHART_SCALE_RADIO)
    @Label(LabelsRepo.SCALE)
    @Property("Chart Scale Type")
    private ScaleTypeEnum scaleType = ScaleTypeEnum.AUTO;

    /**
     * Created with this chart as its owner and held in a final field, so the instance never
     * changes; clone copies values into the clone's Bars instead of replacing it.
     */
    @ComplexProperty
    private final Bars bars = new Bars(this);

    public BarChart() {
    }

    public BarChart(String title) {
        super(title);
    }

    @Override
    public Object getAdapter(Class adapter) {
        // Creates the property source on the first IPropertySource request and reuses the cached
        // one afterwards; other adapter types go to the superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new BarChartPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.BAR_CHART;
    }

    public String getScaleFromExpression() {
        // Returns the stored code after formatOutputValue; getScaleToExpression works the same
        // way.
        return formatOutputValue(scaleFromExpression);
    }

    public String getScaleToExpression() {
        return formatOutputValue(scaleToExpression);
    }

    public ScaleTypeEnum getScaleType() {
        return scaleType;
    }

    /**
     * The event carries the normalized value, so listeners see exactly what is stored.
     */
    public void setScaleFromExpression(String scaleFromExpression) {
        String oldScaleFromExpression = this.scaleFromExpression;
        this.scaleFromExpression = formatCodeValue(scaleFromExpression);
        firePropertyChangeWithCheck("Chart Scale From Code", oldScaleFromExpression, this.scaleFromExpression);
    }

    public void setScaleToExpression(String scaleToExpression) {
        String oldScaleToExpression = this.scaleToExpression;
        this.scaleToExpression = formatCodeValue(scaleToExpression);
        firePropertyChangeWithCheck("Chart Scale To Code", oldScaleToExpression, this.scaleToExpression);
    }

    public void setScaleType(ScaleTypeEnum scaleType) {
        ScaleTypeEnum oldScaleType = this.scaleType;
        this.scaleType = scaleType;
        firePropertyChangeWithCheck("Chart Scale Type", oldScaleType, scaleType);
    }

    @Override
    public Bars getBars() {
        return bars;
    }

    @Override
    public String getEngineShapeClassName() {
        // Fixed engine-side class name, separate from the display name returned by
        // getObjectTypeName.
        return "BarChart";
    }

    /**
     * Relies on the superclass clone, then uses CloneSupport to copy the fields of this chart's
     * Bars onto the clone's Bars. If that copy throws IllegalAccessException, the error is logged
     * and null is returned, so callers must be ready for a null result.
     */
    @Override
    public Object clone() {
        try {
            BarChart clone = (BarChart) super.clone();
            CloneSupport.cloneFields(this.getBars(), clone.getBars());
            return clone;
        } catch (IllegalAccessException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
        }
        return null;
    }
}
