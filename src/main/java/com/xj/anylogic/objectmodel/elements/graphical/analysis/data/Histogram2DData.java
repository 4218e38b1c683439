/*
 * Holds the settings of a two-dimensional histogram data element: an interval count and from/to
 * range expressions for each axis, plus an array of envelope levels, on top of the inherited axis
 * value expressions. Annotations split the fields between the X values and Y values sections and
 * chain their display order with @TopAdjacement, where each names the @Property string of the
 * field shown above it. Every setter keeps the previous value, stores the new one and reports both
 * under that same property name, so the names in the setters and in the annotations must match.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data.Histogram2dDataPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Histogram2DData extends AxisDataElement {

    /**
     * Defaults to 20 intervals. The setter stores any int as given, zero and negative values
     * included.
     */
    @Clone
    @Section(SectionName.HISTOGRAM2D_DATA_X_VALUES_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.NUMBER_OF_INTERVALS)
    @Property("Histogram Data 2d Horizontal Intervals")
    private int horizontalIntervals = 20;

    /**
     * Has the same default of 20 as the horizontal count. It heads the Y values section, and the
     * vertical range fields chain below it.
     */
    @Clone
    @Section(SectionName.HISTOGRAM2D_DATA_Y_VALUES_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @Label(LabelsRepo.NUMBER_OF_INTERVALS)
    @Property("Histogram Data 2d Vertical Intervals")
    private int verticalIntervals = 20;

    /**
     * Range bounds are code strings rather than numbers, defaulting to "0" and "1". Like the
     * inherited axis expressions, they pass through formatCodeValue in the setters and
     * formatOutputValue in the getters.
     */
    @Clone
    @CodeField
    @Section(SectionName.HISTOGRAM2D_DATA_Y_VALUES_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RANGE_FROM)
    @TopAdjacement("Histogram Data 2d Vertical Intervals")
    @Property("Histogram Data 2d Vertical Range From Code")
    private String verticalRangeFromExpression = "0";

    @Clone
    @CodeField
    @Section(SectionName.HISTOGRAM2D_DATA_Y_VALUES_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RANGE_TO)
    @TopAdjacement("Histogram Data 2d Vertical Range From Code")
    @Property("Histogram Data 2d Vertical Range To Code")
    private String verticalRangeToExpression = "1";

    @Clone
    @CodeField
    @Section(SectionName.HISTOGRAM2D_DATA_X_VALUES_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RANGE_FROM)
    @TopAdjacement("Histogram Data 2d Horizontal Intervals")
    @Property("Histogram Data 2d Horizontal Range From Code")
    private String horizontalRangeFromExpression = "0";

    @Clone
    @CodeField
    @Section(SectionName.HISTOGRAM2D_DATA_X_VALUES_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.RANGE_TO)
    @TopAdjacement("Histogram Data 2d Horizontal Range From Code")
    @Property("Histogram Data 2d Horizontal Range To Code")
    private String horizontalRangeToExpression = "1";

    /**
     * Three default levels, 0.25, 0.5 and 0.75, shown in the General section after the vertical
     * axis expression.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DOUBLE_ARRAY_TEXT_EDITOR)
    @Label(LabelsRepo.ENVELOPES)
    @TopAdjacement("Axis Data Vertical Y Axis Code")
    @OneElementSelection
    @Property("Envelopes")
    private double[] envelopes = new double[]{0.25, 0.5, 0.75};

    public Histogram2DData() {

    }

    public Histogram2DData(String name) {
        super(name);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object getAdapter(Class adapter) {
        // Uses the same lazy caching as DataSet, here creating a Histogram2dDataPropertySource on
        // the first request.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new Histogram2dDataPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.HISTOGRAM_2D_DATA_TYPE_NAME;
    }

    public int getHorizontalIntervals() {
        return horizontalIntervals;
    }

    public void setHorizontalIntervals(int horizontalIntervals) {
        // Boxing the old int lets it travel in the change event as an Object.
        Integer oldValue = this.horizontalIntervals;
        this.horizontalIntervals = horizontalIntervals;
        firePropertyChangeWithCheck("Histogram Data 2d Horizontal Intervals", oldValue,
                this.horizontalIntervals);
    }

    public String getHorizontalRangeFromExpression() {
        return formatOutputValue(horizontalRangeFromExpression);
    }

    public void setHorizontalRangeFromExpression(String horizontalRangeFromExpression) {
        String oldValue = this.horizontalRangeFromExpression;
        // As with the other code fields, the event carries the formatted text that was stored.
        this.horizontalRangeFromExpression = formatCodeValue(horizontalRangeFromExpression);
        firePropertyChangeWithCheck("Histogram Data 2d Horizontal Range From Code", oldValue,
                this.horizontalRangeFromExpression);
    }

    public String getHorizontalRangeToExpression() {
        return formatOutputValue(horizontalRangeToExpression);
    }

    public void setHorizontalRangeToExpression(String horizontalRangeToExpression) {
        String oldValue = this.horizontalRangeToExpression;
        this.horizontalRangeToExpression = formatCodeValue(horizontalRangeToExpression);
        firePropertyChangeWithCheck("Histogram Data 2d Horizontal Range To Code", oldValue,
                this.horizontalRangeToExpression);
    }

    public int getVerticalIntervals() {
        return verticalIntervals;
    }

    public void setVerticalIntervals(int verticalIntervals) {
        Integer oldValue = this.verticalIntervals;
        this.verticalIntervals = verticalIntervals;
        firePropertyChangeWithCheck("Histogram Data 2d Vertical Intervals", oldValue,
                this.verticalIntervals);
    }

    public String getVerticalRangeFromExpression() {
        return formatOutputValue(verticalRangeFromExpression);
    }

    public void setVerticalRangeFromExpression(String verticalRangeFromExpression) {
        String oldValue = this.verticalRangeFromExpression;
        this.verticalRangeFromExpression = formatCodeValue(verticalRangeFromExpression);
        firePropertyChangeWithCheck("Histogram Data 2d Vertical Range From Code", oldValue,
                this.verticalRangeFromExpression);
    }

    public String getVerticalRangeToExpression() {
        return formatOutputValue(verticalRangeToExpression);
    }

    public void setVerticalRangeToExpression(String verticalRangeToExpression) {
        String oldValue = this.verticalRangeToExpression;
        this.verticalRangeToExpression = formatCodeValue(verticalRangeToExpression);
        firePropertyChangeWithCheck("Histogram Data 2d Vertical Range To Code", oldValue,
                this.verticalRangeToExpression);
    }

    public double[] getEnvelopes() {
        return envelopes;
    }

    public void setEnvelopes(double[] envelopes) {
        // The field takes the passed array object itself, and the event carries the previous array
        // and this one.
        double[] oldValue = this.envelopes;
        this.envelopes = envelopes;
        firePropertyChangeWithCheck("Envelopes", oldValue,
                this.envelopes);
    }

}
