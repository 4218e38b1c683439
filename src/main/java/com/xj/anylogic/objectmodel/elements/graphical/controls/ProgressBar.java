/*
 * Holds the design-time model of a progress bar control: its orientation, minimum and maximum,
 * current value, a determinate flag expression and an optional progress string expression. Each
 * code-valued property is stored as a string. Its setter passes the input through formatCodeValue
 * before storing it, and its getter passes the stored text through formatOutputValue. Every setter
 * fires a property change under the same name as the field's @Property value. getAdapter builds
 * the property source that exposes these fields to the properties view on first request.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

import com.xj.anylogic.objectmodel.elements.Clone;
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
import com.xj.anylogic.objectmodel.support.propertysource.graphical.controls.ProgressBarPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The progress bar (not table)
 */
public class ProgressBar extends Control
{
	/**
	 * The bar is 200 wide and 20 high. Both constructors apply this size through setSize, so a new
	 * bar starts at this size whichever constructor is used.
	 */
	public static final Dimension DEFAULT_PROGRESSBAR_SIZE = new Dimension(200, 20);

    /**
     * Defaults to HORIZONTAL, and isVertical returns true only for VERTICAL.
     */
    @Clone
    @Property(value = "Orientation")
    private OrientationEnum orientation = OrientationEnum.HORIZONTAL;

    @CodeField
    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Progress String")
    @Label(LabelsRepo.MINIMUM_VALUE)
    @Property(value = "Minimum Value")
    private String minValue = "0";
    @CodeField
    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Minimum Value")
    @Label(LabelsRepo.MAXIMUM_VALUE)
    @Property(value = "Maximum Value")
    private String maxValue = "100";

    /**
     * Empty by default, unlike the minimum and maximum, which start as "0" and "100".
     */
    @CodeField
    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Maximum Value")
    @Label(LabelsRepo.PROGRESS_VALUE)
    @Property(value = "Value Code")
    private String valueCode = "";

    /**
     * Holds the expression text "true" by default rather than a Java boolean, unlike
     * showProgressString.
     */
    @CodeField
    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Value Code")
    @Label(LabelsRepo.DETERMINATED)
    @Property(value = "Determinate Code")
    private String determinateCode = "true";

    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Label(LabelsRepo.SHOW_PROGRESS_STRING)
    @Property(value = "Progress String")
    private boolean showProgressString = false;

    @CodeField
    @Clone
    @Section(SectionName.CONTROL_MAIN_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @LeftAdjacement("Progress String")
    @Disable(names = "Progress String", values = {HideDisableValue.BOOLEAN_FALSE})
    @Property(value = "Progress String Code")
    private String progressStringCode = "";


    public ProgressBar() {
        super();
        setSize(DEFAULT_PROGRESSBAR_SIZE);
    }

    public ProgressBar(String name) {
        super(name);
        setSize(DEFAULT_PROGRESSBAR_SIZE);
    }

    public String getEngineShapeClassName() {
        return "ShapeProgressBar";
    }

    public String getObjectTypeName() {
        return UiStrings.PROGRESS_BAR_TYPE_NAME;
    }

    /**
     * Creates the property source on first request and caches it in the inherited propertySource
     * field, so later calls return the same instance. Every other adapter type falls through to
     * the superclass.
     */
    @Override
    public Object getAdapter(Class adapterClass) {
        if (adapterClass == IPropertySource.class) {
            if (propertySource == null) propertySource = new ProgressBarPropertySource(this);
            return propertySource;
        }
        return super.getAdapter(adapterClass);
    }

    public OrientationEnum getOrientation() {
        return orientation;
    }

    public void setOrientation(OrientationEnum orientation) {
        OrientationEnum oldValue = this.orientation;
        this.orientation = orientation;
        firePropertyChangeWithCheck("Orientation", oldValue, orientation);
    }

    public String getMaxValue() {
        return formatOutputValue(maxValue);
    }

    /**
     * The old value is captured before formatting, and the event carries the stored, formatted
     * value rather than the argument. For example, with "100" stored, the call sends ("Maximum
     * Value", "100", formatCodeValue(input)).
     */
    public void setMaxValue(String maxValue) {
        String oldValue = this.maxValue;
        this.maxValue = formatCodeValue(maxValue);
        firePropertyChangeWithCheck("Maximum Value", oldValue, this.maxValue);
    }

    public String getMinValue() {
        return formatOutputValue(minValue);
    }

    public void setMinValue(String minValue) {
        String oldValue = this.minValue;
        this.minValue = formatCodeValue(minValue);
        firePropertyChangeWithCheck("Minimum Value", oldValue, this.minValue);
    }

    /**
     * Calls equals on the stored orientation, so it needs a non-null orientation. It returns true
     * only for VERTICAL.
     */
    @CodeGenMethod
    public boolean isVertical() {
        return getOrientation().equals(OrientationEnum.VERTICAL);
    }

    public String getValueCode() {
        return formatOutputValue(valueCode);
    }

    public void setValueCode(String valueCode) {
        String oldValueCode = this.valueCode;
        this.valueCode = formatCodeValue(valueCode);
        firePropertyChangeWithCheck("Value Code", oldValueCode, this.valueCode);
    }

    public String getDeterminateCode() {
        return formatOutputValue(determinateCode);
    }

    public void setDeterminateCode(String determinateCode) {
        String oldDeterminateCode = this.determinateCode;
        this.determinateCode = formatCodeValue(determinateCode);
        firePropertyChangeWithCheck("Determinate Code", oldDeterminateCode, this.determinateCode);
    }

    public boolean isShowProgressString() {
        return showProgressString;
    }

    /**
     * The old flag is boxed into a Boolean so both values reach the change event as objects.
     */
    public void setShowProgressString(boolean showProgressString) {
        Boolean oldShowProgressString = this.showProgressString;
        this.showProgressString = showProgressString;
        firePropertyChangeWithCheck("Progress String", oldShowProgressString, this.showProgressString);
    }

    public String getProgressStringCode() {
        return formatOutputValue(progressStringCode);
    }

    public void setProgressStringCode(String progressStringCode) {
        String oldProgressStringCode = this.progressStringCode;
        this.progressStringCode = formatCodeValue(progressStringCode);
        firePropertyChangeWithCheck("Progress String Code", oldProgressStringCode, this.progressStringCode);
    }
}
