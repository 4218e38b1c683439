/*
 * Models a local-variable action element: a box with its own default size of 40 by 30, a type
 * string that starts as "int", an initial-value code string and a constant flag. Each setter saves
 * the old value, assigns the new one, and passes both to firePropertyChangeWithCheck. The key it
 * uses is the same string as the field's @Property annotation, so the two must be renamed
 * together. getAdapter builds one LocalVariablePropertySource on demand for property-sheet
 * requests and hands other adapter types to the superclass.
 */
package com.xj.anylogic.objectmodel.elements.graphical.action;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.action.LocalVariablePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class LocalVariable extends AbstractActionElement {

    @Property("Width")
    @Clone
    private double width = 40;
    @Property("Height")
    @Clone
    private double height = 30;


    @Property("Constant")
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.CONSTANT_WITHOUT_COLON)
    @TopAdjacement("Initial Value")
    @Widget(WidgetType.CHECKBOX)
    private boolean constant = false;

    //Action Variable field
    @Property("Type")
    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.TYPE_WITH_COLON)
    @Widget(WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES)
    private String type = "int";

    @Property("Initial Value")
    @Clone
    @CodeField
    @Section(SectionName.GENERAL_SECTION)
    @Label(LabelsRepo.INITIAL_VALUE)
    @Widget(WidgetType.CODE_EDITOR)
    @TopAdjacement("Type")
    private String initialValue = "";

    public LocalVariable() {
        super();
    }

    public LocalVariable(String name) {
        super(name);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.LOCAL_VARIABLE;
    }

    public String getType() {
        return type;
    }

    /**
     * The type is stored exactly as given, with no formatCodeValue pass, unlike the initial value
     * below.
     */
    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        firePropertyChangeWithCheck("Type", oldType, type);
    }

    public String getInitialValue() {
        return formatOutputValue(initialValue);
    }

    /**
     * formatCodeValue runs before the value is stored, and the event carries that formatted text
     * rather than the raw argument, so listeners see what a later read starts from.
     * getInitialValue then applies formatOutputValue on top of it.
     */
    public void setInitialValue(String initialValue) {
        String oldInitialValue = this.initialValue;
        this.initialValue = formatCodeValue(initialValue);
        firePropertyChangeWithCheck("Initial Value", oldInitialValue, this.initialValue);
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
     * The property source is created on the first request and kept in the inherited propertySource
     * field, so every later IPropertySource lookup on this element gets the same instance.
     */
    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new LocalVariablePropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public boolean isConstant() {
        return constant;
    }

    public void setConstant(boolean constant) {
        boolean oldConstant = this.constant;
        this.constant = constant;
        firePropertyChangeWithCheck("Constant", oldConstant, constant);
    }
}
