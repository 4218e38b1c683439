/*
 * Defines a code-block element of an action chart: a node sized 100 by 30 by default that carries
 * one piece of user-entered code text, edited in a three-line code editor in the general section
 * of its property sheet.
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
import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.CodePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Code extends AbstractActionElement {
    @Clone
    @Property(value = "Width")
    private double width = 100.0;
    @Clone
    @Property(value = "Height")
    private double height = 30.0;

    @Clone
    @CodeField
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED_3_LINES)
    @Section(SectionName.GENERAL_SECTION )
    @Label(LabelsRepo.CODE)
    @Property(value = "Decision Action Code")
    private String actionCode = "";

    public Code() {
    }

    public Code(String label) {
        super(label);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.CODE_TYPE_NAME;
    }

    public String getActionCode() {
        return actionCode;
    }

    /**
     * The stored text is the result of formatCodeValue, and the change event reports that
     * formatted value rather than the raw argument. getActionCode returns the stored text without
     * applying formatOutputValue.
     */
    public void setActionCode(String actionCode) {
        String oldValue = this.actionCode;
        this.actionCode = formatCodeValue(actionCode);
        firePropertyChangeWithCheck("Decision Action Code", oldValue, this.actionCode);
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

    @Override
    public Object getAdapter(Class adapter) {
        // CodePropertySource is built on the first request and reused afterwards; other adapter
        // types go to the superclass.
        if (adapter == IPropertySource.class) {
            if ( propertySource == null) {
                propertySource = new CodePropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }
}
