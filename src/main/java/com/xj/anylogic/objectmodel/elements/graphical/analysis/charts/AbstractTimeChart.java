/*
 * Holds the editable settings shared by time-based charts: the time window code, the number of
 * samples to keep, the time-axis label format with an optional custom pattern, and an ordered list
 * of ColoredExpression data items, which are the chart's only model children. Each setter keeps
 * the old value, assigns the new one and fires a change event under the key named in the field's
 * @Property annotation. The window code is normalized by formatCodeValue on write and by
 * formatOutputValue on read. Generic child calls from the model tree are routed onto the
 * dataset-expression methods, so both paths share one list and fire the same events.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractTimeChart extends AbstractChart implements IDatasetExpressions, ITimeChart {
    /**
     * Length of the time window as code, "100" by default; its editor sits in the scale section
     * for TimeStackChart and in the general section for TimeColorChart.
     */
    @CodeField
    @Clone
    @Section(customSection = {
            @CustomSection(value = SectionName.SCALE_SECTION, classes = TimeStackChart.class),
            @CustomSection(value = SectionName.GENERAL_SECTION, classes = TimeColorChart.class)
    })
    @Widget(WidgetType.CODE_EDITOR_150)
    @Label(LabelsRepo.TIME_WINDOW)
    @Property("Time Window Expression Code")
    private String timeWindowExpression = "100";

    /**
     * Ordered data items. The list is final, so its identity stays fixed while items are added,
     * moved and removed through the methods below.
     */
    @Clone
    private final List<ColoredExpression> datasetExpressions = new ArrayList<>();

    @Clone
    @Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
    @Widget(WidgetType.WRAPPED_TEXT_EDITOR_LONG)
    @Label(LabelsRepo.DISPLAY_UP_TO)
    @TopAdjacement("Analysis Recurrence Code")
    @Property("Dataset Samples To Keep")
    private long samplesToKeep = 100;

    /**
     * Placed under the vertical label position by default, but under the horizontal one for
     * TimeColorChart.
     */
    @Clone
    @Section(SectionName.APPEARANCE_SECTION)
    @Widget(WidgetType.LABEL_FORMAT_COMBO)
    @Label(LabelsRepo.TIME_AXIS_FORMAT)
    @TopAdjacement(
            value = "Labels Vertical Position",
            customAdjacement = @CustomAdjacement(
                    value = "Labels Horizontal Position",
                    classes = TimeColorChart.class
            )
    )
    @Property("Label Format")
    private LabelFormatEnum labelFormat = LabelFormatEnum.MODEL_TIME_UNITS;

    /**
     * The editor is hidden whenever "Label Format" holds any of the four listed values; names
     * repeats the key once for each value, so the two arrays line up one to one.
     */
    @Clone
    @Section(SectionName.APPEARANCE_SECTION)
    @Widget(WidgetType.SIMPLE_TEXT_EDITOR)
    @Label(LabelsRepo.CUSTOM)
    @TopAdjacement("Label Format")
    @Hide(
            names = {
                    "Label Format",
                    "Label Format",
                    "Label Format",
                    "Label Format"
            },
            values = {
                    HideDisableValue.LABEL_FORMAT_DATE_DATE_AND_TIME,
                    HideDisableValue.LABEL_FORMAT_DATE_DATE_ONLY,
                    HideDisableValue.LABEL_FORMAT_DATE_TIME_ONLY,
                    HideDisableValue.LABEL_FORMAT_TIME_UNITS
            }
    )
    @Property("Custom Label Format")
    private String customLabelFormat = "dd.MM.yyyy HH:mm:ss";

    public AbstractTimeChart() {
    }

    public AbstractTimeChart(String title) {
        super(title);
    }

    @Override
    public String getEngineShapeClassName() {
        // Fixed engine-side name returned at this abstract level; subclasses can override it.
        return "Abstract Time Chart";
    }

    @Override
    public String getTimeWindowExpression() {
        return formatOutputValue(timeWindowExpression);
    }

    @Override
    public void setTimeWindowExpression(String timerInterval) {
        String oldTimeWindowExpression = this.timeWindowExpression;
        // Normalizes the argument through formatCodeValue and reports the normalized value as the
        // new one.
        this.timeWindowExpression = formatCodeValue(timerInterval);
        firePropertyChangeWithCheck("Time Window Expression Code", oldTimeWindowExpression, this.timeWindowExpression);
    }

    @Override
    public List<ColoredExpression> getDatasetExpressions() {
        // Read-only view that follows the live list.
        return Collections.unmodifiableList(datasetExpressions);
    }

    /**
     * Appends the item, makes this chart its parent and fires an "added" event with null as the
     * old value; the indexed form below throws IndexOutOfBoundsException for positions outside 0
     * to size.
     */
    public void addDatasetExpression(ColoredExpression expression) {
        datasetExpressions.add(expression);
        expression.setParent(this);
        firePropertyChangeWithCheck("Dataset Expression Added", null, expression);
    }

    public void addDatasetExpression(ColoredExpression expression, int index) {
        datasetExpressions.add(index, expression);
        expression.setParent(this);
        firePropertyChangeWithCheck("Dataset Expression Added", null, expression);
    }

    /**
     * Moves an item already in the list, with the same rules as in the plot: index must be 0 to
     * size-1. Example: on [x, y], moving x to 1 finds x at 0, removes it to leave [y], then adds
     * it at 1 to give [y, x]; index 2 throws.
     */
    public void insertDatasetExpression(ColoredExpression expression, int index) {
        if ((index > datasetExpressions.size() - 1) || (index < 0)) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        int i = datasetExpressions.indexOf(expression);
        if (i == -1) {
            throw new IndexOutOfBoundsException("List does not contain the item!");
        }
        datasetExpressions.remove(i);
        datasetExpressions.add(index, expression);
        firePropertyChangeWithCheck("Dataset Expression Inserted", expression, null);
    }

    public boolean removeDatasetExpression(ColoredExpression expression) {
        // Only a successful removal unsubscribes this chart from the item and fires "Dataset
        // Expression Removed"; an item that is not in the list gives false and no event.
        boolean result = datasetExpressions.remove(expression);
        if (result) {
            expression.removePropertyChangeListener(this);
            firePropertyChangeWithCheck("Dataset Expression Removed", expression, null);
        }
        return result;
    }

    public void removeDatasetExpression(int index) {
        // The index is validated before reading, and the item is captured first so it can still be
        // unsubscribed and reported after the list no longer holds it.
        if ((index > datasetExpressions.size() - 1) || (index < 0)) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Expression expression = datasetExpressions.get(index);
        datasetExpressions.remove(index);
        expression.removePropertyChangeListener(this);
        firePropertyChangeWithCheck("Dataset Expression Removed", expression, null);
    }

    @Override
    public int indexOf(ColoredExpression expression) {
        return datasetExpressions.indexOf(expression);
    }

    public ColoredExpression getDatasetExpression(int index) {
        return datasetExpressions.get(index);
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement child) {
        // Only ColoredExpression instances are accepted as children.
        return child instanceof ColoredExpression;
    }

    @Override
    public void addModelElement(AbstractModelElement child) {
        if (!acceptAsChild(child)) {
            throw new IllegalStateException(this.getClass().getSimpleName() + ".addModelElement: " +
                    "incorrect element" + child);
        }
        // Like addDatasetExpression, this sets the parent and fires an event.
        addDatasetExpression((ColoredExpression) child);
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // Returns the backing list itself rather than the read-only view that
        // getDatasetExpressions gives.
        return datasetExpressions;
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        // Elements of other types give false without an exception.
        if (element instanceof ColoredExpression) {
            return removeDatasetExpression((ColoredExpression) element);
        }
        return false;
    }

    @Override
    public String getCustomLabelFormat() {
        return customLabelFormat;
    }

    @Override
    public LabelFormatEnum getLabelFormat() {
        return labelFormat;
    }

    /**
     * The pattern is stored exactly as given, without going through formatCodeValue as the window
     * code does.
     */
    @Override
    public void setCustomLabelFormat(String customLabelFormat) {
        String oldCustomDateTimeFormat = this.customLabelFormat;
        this.customLabelFormat = customLabelFormat;
        firePropertyChangeWithCheck("Custom Label Format", oldCustomDateTimeFormat, customLabelFormat);
    }

    @Override
    public void setLabelFormat(LabelFormatEnum labelFormat) {
        LabelFormatEnum oldLabelFormat = this.labelFormat;
        this.labelFormat = labelFormat;
        firePropertyChangeWithCheck("Label Format", oldLabelFormat, labelFormat);
    }

    @Override
    public long getSamplesToKeep() {
        return samplesToKeep;
    }

    public void setSamplesToKeep(long samplesToKeep) {
        // The old value is boxed so it can be passed as an object in the change event.
        Long oldSamplesToKeep = this.samplesToKeep;
        this.samplesToKeep = samplesToKeep;
        firePropertyChangeWithCheck("Dataset Samples To Keep", oldSamplesToKeep, samplesToKeep);
    }
}
