/*
 * Models a return action element: an 80 by 20 box holding the return expression as code. It always
 * ends a chain of actions, since getNext yields null and setNext discards its argument. The
 * return-code field and the label tied to getObjectTypeName both carry @Hide conditions on the
 * same "ReturnModificator" property, keyed to opposite rules, SHOW_RETURN and DO_NOT_SHOW_RETURN.
 * getAdapter supplies a cached ReturnPropertySource for property-sheet lookups and delegates every
 * other adapter type to the superclass.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.ReturnPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Return extends AbstractActionElement {

    @Property("Width")
    @Clone
    private double width = 80;
    @Property("Height")
    @Clone
    private double height = 20;

    @Property("Decision Return Code")
    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.RETURN)
    @Widget(WidgetType.CODE_EDITOR)
    @Hide(ruleConditions = {@RuleCondition(propertyNames = "ReturnModificator", rules = {RuleEnum.SHOW_RETURN})})
    private String returnCode = "";

    public Return() {
        super();
    }

    public Return(String name) {
        super(name);
    }

    // Also backs a custom label property shown when no return value is expected
    @Override
    @Property(value = "FAKE", custom = true)
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.NO_RETURNS_VALUE)
    @Widget(WidgetType.LABEL)
    @Hide(ruleConditions = {@RuleCondition(propertyNames = "ReturnModificator", rules = {RuleEnum.DO_NOT_SHOW_RETURN})})
    @TopAdjacement("Decision Return Code")
    public String getObjectTypeName() {
        return UiStrings.RETURN;
    }

    public String getReturnCode() {
        return formatOutputValue(returnCode);
    }

    public void setReturnCode(String returnCode) {
        String oldReturnCode = this.returnCode;
        this.returnCode = formatCodeValue(returnCode);
        firePropertyChangeWithCheck("Decision Return Code", oldReturnCode, this.returnCode);
    }

    /**
     * Always null, so any code following next links stops at a Return.
     */
    @Override
    public AbstractActionElement getNext() {
        return null;
    }

    /**
     * Empty body: a link passed here is dropped, and getNext keeps returning null.
     */
    @Override
    public void setNext(AbstractActionElement next) {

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
    public void setWidth(double width) {
        double oldWidth = this.width;
        this.width = width;
        firePropertyChangeWithCheck("Width", oldWidth, width);
    }

    @Override
    public void setHeight(double height) {
        double oldHeight = this.height;
        this.height = height;
        firePropertyChangeWithCheck("Height", oldHeight, height);
    }

    /**
     * A single ReturnPropertySource is built on the first request and reused from propertySource
     * after that, while other adapter types go to the superclass.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new ReturnPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }
}
