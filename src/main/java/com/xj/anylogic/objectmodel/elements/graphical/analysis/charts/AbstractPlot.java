/*
 * Holds the editable settings of a plot chart: the vertical scale type and its from/to code, how
 * many samples to keep, whether a line is drawn and how it is interpolated, and an ordered list of
 * PlotExpression data items, which are the chart's only model children. Every setter saves the old
 * value, assigns the new one and passes both to firePropertyChangeWithCheck under the same key
 * named in the field's @Property annotation. Scale code goes through formatCodeValue when stored
 * and through formatOutputValue when read. The generic child calls (acceptAsChild,
 * addModelElement, removeModelElement, getChildren) are routed onto the dataset-expression
 * methods, so both paths share one list and fire the same events.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.InterpolationEnum;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.IVerticalScaleType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.AbstractPlotPropertySource;
import com.xj.anylogic.util.CodeField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractPlot extends AbstractChart implements IDatasetExpressions, IVerticalScaleType {
    /**
     * Lower bound of the vertical axis, kept as code text rather than a number; together with the
     * "1" default of the upper bound it gives a 0 to 1 range until edited.
     */
    @CodeField
    @Clone
    @Section(SectionName.SCALE_SECTION)
    @Widget(WidgetType.CODE_EDITOR_150)
    @Label(LabelsRepo.FROM)
    @TopAdjacement("Chart Vertical Scale Type")
    @Disable(names = "Chart Vertical Scale Type", values = HideDisableValue.CHART_SCALE_AUTO)
    @Property("Chart Vertical Scale From Code")
    private String verScaleFromExpression = "0";

    @CodeField
    @Clone
    @Section(SectionName.SCALE_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR_150, labelColumn = 0)
    @Label(LabelsRepo.TO)
    @LeftAdjacement("Chart Vertical Scale From Code")
    @Disable(names = "Chart Vertical Scale Type", values = HideDisableValue.CHART_SCALE_AUTO)
    @Property("Chart Vertical Scale To Code")
    private String verScaleToExpression = "1";

    /**
     * The field this editor is placed under depends on the concrete class: Plot puts it under the
     * horizontal scale code and TimePlot under the time window code.
     */
    @Clone
    @Section(SectionName.SCALE_SECTION)
    @Widget(WidgetType.SCALE_TYPE_RADIO)
    @Label(LabelsRepo.VERTICAL_SCALE)
    @TopAdjacement(
            customAdjacement = {
                    @CustomAdjacement(value = "Chart Horizontal Scale From Code", classes = Plot.class),
                    @CustomAdjacement(value = "Time Window Expression Code", classes = TimePlot.class)
            }
    )
    @Property("Chart Vertical Scale Type")
    private ScaleTypeEnum verScaleType = ScaleTypeEnum.AUTO;

    /**
     * Ordered data items. The list is final, so its identity never changes; callers see it only as
     * a read-only view, and changes go through the methods below, which also set parents and fire
     * events.
     */
    @Clone
    private final List<PlotExpression> datasetExpressions = new ArrayList<>();

    /**
     * Number of samples kept per dataset, 100 by default; the setter stores whatever long it is
     * given.
     */
    @Clone
    @Section(SectionName.ANALYSIS_DATA_UPDATING_SECTION)
    @Widget(WidgetType.WRAPPED_TEXT_EDITOR_LONG)
    @Label(LabelsRepo.DISPLAY_UP_TO)
    @TopAdjacement("Analysis Recurrence Code")
    @Property("Dataset Samples To Keep")
    private long samplesToKeep = 100;

    @Clone
    @Section(SectionName.APPEARANCE_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.DRAW_LINE)
    @TopAdjacement("Chart Area Grid Color")
    @Property("Draw Line")
    private boolean drawLine = true;

    /**
     * This editor is hidden while "Draw Line" is false, but the value is kept and getInterpolation
     * still returns it.
     */
    @Clone
    @Section(SectionName.APPEARANCE_SECTION)
    @Widget(WidgetType.INTERPOLATION_RADIO)
    @Label(LabelsRepo.INTERPOLATION)
    @TopAdjacement("Draw Line")
    @Hide(names = "Draw Line", values = HideDisableValue.BOOLEAN_FALSE)
    @Property("Interpolation")
    private InterpolationEnum interpolation = InterpolationEnum.LINEAR;

    public AbstractPlot() {
    }

    public AbstractPlot(String title) {
        super(title);
    }

    /**
     * Builds the property source on the first IPropertySource request and caches it in the
     * inherited propertySource field, so later calls return the same instance; any other adapter
     * type is handed to the superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new AbstractPlotPropertySource<>(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getVerScaleFromExpression() {
        // Returns the stored code passed through formatOutputValue, not the raw field.
        return formatOutputValue(verScaleFromExpression);
    }

    @Override
    public String getVerScaleToExpression() {
        return formatOutputValue(verScaleToExpression);
    }

    @Override
    public ScaleTypeEnum getVerScaleType() {
        return verScaleType;
    }

    /**
     * Stores the argument as normalized by formatCodeValue, and the event reports that normalized
     * value, not the raw argument, as the new value.
     */
    @Override
    public void setVerScaleFromExpression(String verExpression) {
        String oldVerScaleFromExpression = this.verScaleFromExpression;
        this.verScaleFromExpression = formatCodeValue(verExpression);
        firePropertyChangeWithCheck("Chart Vertical Scale From Code", oldVerScaleFromExpression, this.verScaleFromExpression);
    }

    @Override
    public void setVerScaleToExpression(String verExpression) {
        String oldVerScaleToExpression = this.verScaleToExpression;
        this.verScaleToExpression = formatCodeValue(verExpression);
        firePropertyChangeWithCheck("Chart Vertical Scale To Code", oldVerScaleToExpression, this.verScaleToExpression);
    }

    @Override
    public void setVerScaleType(ScaleTypeEnum type) {
        ScaleTypeEnum oldVerScaleType = this.verScaleType;
        this.verScaleType = type;
        firePropertyChangeWithCheck("Chart Vertical Scale Type", oldVerScaleType, this.verScaleType);
    }

    @Override
    public List<PlotExpression> getDatasetExpressions() {
        // Read-only view backed by the live list, so later additions and removals show through it.
        return Collections.unmodifiableList(datasetExpressions);
    }

    /**
     * Appends the item, makes this plot its parent, then fires an "added" event with null as the
     * old value.
     */
    public void addDatasetExpression(PlotExpression expression) {
        datasetExpressions.add(expression);
        expression.setParent(this);
        firePropertyChangeWithCheck("Abstract Plot Data Item Added", null, expression);
    }

    /**
     * Same as the appending form but at a position, which follows List.add rules: 0 to size is
     * allowed, and anything else throws IndexOutOfBoundsException before the parent is set.
     */
    public void addDatasetExpression(PlotExpression expression, int index) {
        datasetExpressions.add(index, expression);
        expression.setParent(this);
        firePropertyChangeWithCheck("Abstract Plot Data Item Added", null, expression);
    }

    /**
     * Moves an item that is already in the list to a new index, which must be 0 to size-1, so on
     * an empty list every index throws. Example: on [a, b, c], moving c to 0 finds c at 2, removes
     * it to give [a, b], then adds it at 0 to give [c, a, b]; index 3 throws because 3 > size-1 =
     * 2. The event gives the moved item as the old value and null as the new one, and the parent
     * link is left unchanged.
     */
    public void insertDatasetExpression(PlotExpression expression, int index) {
        if ((index > datasetExpressions.size() - 1) || (index < 0)) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        int i = datasetExpressions.indexOf(expression);
        if (i == -1) {
            throw new IndexOutOfBoundsException("List does not contain the item!");
        }
        datasetExpressions.remove(i);
        datasetExpressions.add(index, expression);
        firePropertyChangeWithCheck("Abstract Plot Data Item Inserted", expression, null);
    }

    /**
     * Returns whether the item was found, with List.remove using equals to pick the entry. Only
     * when it was found does this plot stop listening to the item's property changes and fire a
     * "removed" event.
     */
    public boolean removeDatasetExpression(PlotExpression expression) {
        boolean result = datasetExpressions.remove(expression);
        if (result) {
            expression.removePropertyChangeListener(this);
            firePropertyChangeWithCheck("Abstract Plot Data Item Removed", expression, null);
        }
        return result;
    }

    public void removeDatasetExpression(int index) {
        // The range is checked first, so an invalid index throws with this method's own message;
        // the item is fetched before removal so it can still be unsubscribed and reported.
        if ((index > datasetExpressions.size() - 1) || (index < 0)) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        PlotExpression expression = datasetExpressions.get(index);
        expression.removePropertyChangeListener(this);
        datasetExpressions.remove(index);
        firePropertyChangeWithCheck("Abstract Plot Data Item Removed", expression, null);
    }

    @Override
    public int indexOf(ColoredExpression expression) {
        // Accepts any ColoredExpression and returns -1 when it is not one of this plot's items.
        return datasetExpressions.indexOf(expression);
    }

    public PlotExpression getDatasetExpression(int index) {
        return datasetExpressions.get(index);
    }

    @Override
    public boolean acceptAsChild(AbstractModelElement child) {
        // Only PlotExpression instances are accepted as children, and addModelElement enforces
        // this.
        return child instanceof PlotExpression;
    }

    @Override
    public void addModelElement(AbstractModelElement child) {
        // Other element types are rejected with IllegalStateException; accepted ones are appended
        // through addDatasetExpression, so they get the same parent link and event.
        if (!acceptAsChild(child)) {
            throw new IllegalStateException(this.getClass().getSimpleName() + ".addModelElement: " +
                    "incorrect element" + child);
        }
        addDatasetExpression((PlotExpression) child);
    }

    @Override
    public Collection<? extends AbstractModelElement> getChildren() {
        // The children are the dataset expressions, returned as the same read-only view.
        return getDatasetExpressions();
    }

    @Override
    public boolean removeModelElement(AbstractModelElement element) {
        // Elements that are not PlotExpression are ignored and give false instead of an exception.
        if (element instanceof PlotExpression) {
            return removeDatasetExpression((PlotExpression) element);
        }
        return false;
    }

    @Override
    public long getSamplesToKeep() {
        return samplesToKeep;
    }

    public void setSamplesToKeep(long samplesToKeep) {
        // The old value is boxed to Long so it can be passed as an object in the change event;
        // setDrawLine boxes its old value to Boolean for the same reason.
        Long oldSamplesToKeep = this.samplesToKeep;
        this.samplesToKeep = samplesToKeep;
        firePropertyChangeWithCheck("Dataset Samples To Keep", oldSamplesToKeep, samplesToKeep);
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    public InterpolationEnum getInterpolation() {
        return interpolation;
    }

    public void setDrawLine(boolean drawLine) {
        Boolean oldDrawLine = this.drawLine;
        this.drawLine = drawLine;
        firePropertyChangeWithCheck("Draw Line", oldDrawLine, drawLine);
    }

    public void setInterpolation(InterpolationEnum interpolation) {
        InterpolationEnum oldInterpolation = this.interpolation;
        this.interpolation = interpolation;
        firePropertyChangeWithCheck("Interpolation", oldInterpolation, interpolation);
    }

}
