/*
 * Adds the two code expressions that give a data element its horizontal and vertical axis values,
 * plus a flag that freezes the horizontal value. Annotations place each field in the General
 * section of the property sheet. Each @Property string must equal the name that its setter passes
 * to firePropertyChangeWithCheck and the names that other annotations refer to. Setters store code
 * through formatCodeValue and getters return it through formatOutputValue, so the stored text and
 * the returned text can differ.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.util.CodeField;

public abstract class AxisDataElement extends AbstractDataElement {

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.DATA_FREEZE_X_AXIS_VALUE_CHECK)
    @Hide(names = "Axis Data Freeze X Axis", values = HideDisableValue.PARENT_IS_AO_OR_DATASET)
    @Property("Axis Data Freeze X Axis")
    private boolean freezeXAxis = false;

    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.HORIZONTAL_AXIS_VALUE)
    @TopAdjacement("Axis Data Freeze X Axis")
    @Disable(names = "Axis Data Freeze X Axis", values = HideDisableValue.BOOLEAN_TRUE)
    @Property("Axis Data Horizontal X Axis Code")
    private String horizontalAxisExpression = "";

    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.VERTICAL_AXIS_VALUE)
    @TopAdjacement("Axis Data Horizontal X Axis Code")
    @Property("Axis Data Vertical Y Axis Code")
    private String verticalAxisExpression = "";

    public AxisDataElement() {

    }

    public AxisDataElement(String name) {
        super(name);
    }

    public boolean isFreezeXAxis() {
        return freezeXAxis;
    }

    public void setFreezeXAxis(boolean freezeXAxis) {
        // The old value is boxed so it can go to the change event as an Object beside the new one.
        Boolean oldValue = this.freezeXAxis;
        this.freezeXAxis = freezeXAxis;
        firePropertyChangeWithCheck("Axis Data Freeze X Axis", oldValue,
                this.freezeXAxis);
    }

    public String getHorizontalAxisExpression() {
        return formatOutputValue(horizontalAxisExpression);
    }

    public void setHorizontalAxisExpression(String horizontalAxisExpression) {
        String oldValue = this.horizontalAxisExpression;
        // The event reports the formatted value that is actually stored, not the raw argument.
        this.horizontalAxisExpression = formatCodeValue(horizontalAxisExpression);
        firePropertyChangeWithCheck("Axis Data Horizontal X Axis Code", oldValue,
                this.horizontalAxisExpression);
    }

    public String getVerticalAxisExpression() {
        return formatOutputValue(verticalAxisExpression);
    }

    public void setVerticalAxisExpression(String verticalAxisExpression) {
        String oldValue = this.verticalAxisExpression;
        this.verticalAxisExpression = formatCodeValue(verticalAxisExpression);
        firePropertyChangeWithCheck("Axis Data Vertical Y Axis Code", oldValue,
                this.verticalAxisExpression);
    }

}
