/*
 * Defines a Decision element: a node holding condition code and the heads of two branch chains.
 * ActionChartUtilities recognises a branch head because its previous is this Decision while
 * getNext points elsewhere. It rewrites these heads through the True Action and False Action
 * property names declared here.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.DecisionPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Decision extends AbstractActionElement {
    @Clone
    @Property(value = "Width")
    private double width = 100.0;

    @Clone
    @Property(value = "Height")
    private double height = 40.0;

    @Clone
    @CodeField
    @Widget(WidgetType.CODE_EDITOR)
    @Section(SectionName.GENERAL_SECTION )
    @Label(LabelsRepo.CONDITION)
    @Property(value = "Decision Condition Code")
    private String conditionCode = "true";

    @Property(value = "True Action")
    private AbstractActionElement trueAction = null;

    @Property(value = "False Action")
    private AbstractActionElement falseAction = null;

    @Clone
    @Property(value = "Appearance of Decision Elements")
    private int appearance = 0;

    public Decision() {
    }

    public Decision(String label) {
        super(label);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.DECISIOM_TYPE_NAME;
    }

    public AbstractActionElement getTrueAction() {
        return trueAction;
    }

    /**
     * Only this field changes; the new head's previous link is not touched here.
     */
    public void setTrueAction(AbstractActionElement action) {
        AbstractActionElement oldValue = trueAction;
        trueAction = action;
        firePropertyChangeWithCheck("True Action", oldValue, trueAction);
    }

    public AbstractActionElement getFalseAction() {
        return falseAction;
    }

    public void setFalseAction(AbstractActionElement action) {
        AbstractActionElement oldValue = falseAction;
        falseAction = action;
        firePropertyChangeWithCheck("False Action", oldValue, falseAction);
    }


    /**
     * The stored text is formatCodeValue output, and reading applies formatOutputValue, so the
     * returned text may differ from what is stored. The default stored value is "true".
     */
    public String getConditionCode() {
        return formatOutputValue(conditionCode);
    }

    /**
     * The change event carries the formatted stored value, not the raw argument.
     */
    public void setConditionCode(String conditionCode) {
        String oldValue = this.conditionCode;
        this.conditionCode = formatCodeValue(conditionCode);
        firePropertyChangeWithCheck("Decision Condition Code", oldValue, this.conditionCode);
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public void setWidth(double value) {
        double oldValue = width;
        width = value;
        firePropertyChangeWithCheck("Width", oldValue, value);
    }


    @Override
    public void setHeight(double value) {
        double oldValue = height;
        height = value;
        firePropertyChangeWithCheck("Height", oldValue, value);
    }

    public int getAppearance() {
        return appearance;
    }

    public void setAppearance(int appearance) {
        int oldValue = this.appearance;
        this.appearance = appearance;
        firePropertyChangeWithCheck("Appearance of Decision Elements", oldValue, appearance);
    }

    @Override
    public Object getAdapter(Class adapter) {
        // DecisionPropertySource is created on the first request and cached in propertySource;
        // other adapter types go to the superclass.
        if (adapter == IPropertySource.class) {
            if ( propertySource == null) {
                propertySource = new DecisionPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }
}
