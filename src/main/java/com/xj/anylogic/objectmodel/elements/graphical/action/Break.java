/*
 * Defines a Break element of an action chart, with a default size of 40 by 20 and one boolean flag
 * edited in the general section of its property sheet. getNext always returns null and setNext
 * discards its argument, so no successor can ever be linked. This matches ActionChartUtilities,
 * which treats Break as the end of a path.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.BreakPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class Break extends AbstractActionElement {
    @Clone
    @Property(value = "Width")
    private double width = 40.0;
    @Clone
    @Property(value = "Height")
    private double height = 20.0;

    /**
     * False by default and edited through a radio widget; setContinue fires a change under the
     * same property name.
     */
    @Clone
    @CodeField
    @Widget(WidgetType.BREAK_TYPE_RADIO)
    @Section(SectionName.GENERAL_SECTION)
    @Property(value = "Decision Break is Continue")
    private boolean isContinue = false;

    public Break() {
    }

    public Break(String label) {
        super(label);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.BREAK_TYPE_NAME;
    }

    @Override
    public AbstractActionElement getNext() {
        return null;
    }

    @Override
    public void setNext(AbstractActionElement next)
    {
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

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean isContinue) {
        boolean oldValue = this.isContinue;
        this.isContinue = isContinue;
        firePropertyChangeWithCheck("Decision Break is Continue", oldValue, isContinue);
    }

    @Override
    public Object getAdapter(Class adapter) {
        // The property source is created on the first request and cached in the inherited
        // propertySource field, so later calls return the same instance; other adapter types go to
        // the superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new BreakPropertySource(this);
            }
            return propertySource;
        }

        return super.getAdapter(adapter);
    }
}
