/*
 * Holds the editable state of a resizable stock variable: width, height, an equation style, an
 * expression and an initial value. Every setter records the old value, stores the new one and
 * passes both to firePropertyChangeWithCheck under the same name the field's @Property annotation
 * carries, so listeners and the property sheet refer to one key. Code strings pass through
 * formatCodeValue on the way in and formatOutputValue on the way out. The annotations on the
 * fields and on getWidth tell the property editor which widget to show, in which section and next
 * to what, and which properties (Name, Array, Equation Style, Dimension References) each widget
 * depends on. getAdapter builds one StockVariablePropertySource per instance on first request and
 * reuses it afterwards.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.support.propertysource.StockVariablePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class StockVariable extends DynamicVariable implements IResizable {

    /**
     * Starts as classic; the Expression field and the getWidth widget carry Disable and Hide rules
     * keyed on the Equation Style value, so this field decides which expression editor the
     * property sheet offers.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.EQUATION_STYLE_RADIO)
    @Label(LabelsRepo.EQUATION_MODE)
    @TopAdjacement("Initial Value")
    @Property("Equation Style")
    private EquationStyleEnum equationStyle = EquationStyleEnum.classic;

    /**
     * A new stock is 20 by 20; these constants are only the starting values of width and height,
     * and the setters accept any later size.
     */
    public static final int INITIAL_WIDTH = 20;
    public static final int INITIAL_HEIGHT = 20;
    @Clone
    @Property("Width")
    private double width = INITIAL_WIDTH;
    @Clone
    @Property("Height")
    private double height = INITIAL_HEIGHT;
    /**
     * Stored in the form produced by formatCodeValue and starts empty; its Hide rule is evaluated
     * from Array and Equation Style together, and its Dependency list names the properties whose
     * changes affect this editor.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.STOCK_VARIABLE_EXPRESSION_CODE_EDITOR)
    @Label(LabelsRepo.EMPTY)
    @TopAdjacement("FAKE")
    @Dependency({
            "Name",
            "Equation Style",
            "Array",
            "Dimension References"
    })
    @Disable(names = "Equation Style", values = HideDisableValue.EQUATIONSTYLE_CLASSIC)
    @Hide(ruleConditions = {
            @RuleCondition(propertyNames = {"Array", "Equation Style"}, rules = {RuleEnum.STOCK_VARIABLE_EXPRESSION})
    })
    @Property("Expression")
    private String expression = "";

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.STOCK_VARIABLE_INITIAL_VALUE)
    @Label(LabelsRepo.INITIAL_VALUE)
    @TopAdjacement("Array")
    @Dependency("Array")
    @OneElementSelection
    @Property("Initial Value")
    private String initialValue = "";

    public StockVariable() {
    }

    public StockVariable(String name) {
        super(name);
    }

    /**
     * The annotations here describe a property named "FAKE" that shows the classic-expression
     * widget, hidden when the style is custom; they sit on this getter, and the returned width
     * itself is just the stored field.
     */
    @Override
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.STOCK_VARIABLE_CLASSIC_EXPRESSION)
    @Label(LabelsRepo.EMPTY)
    @TopAdjacement("Equation Style")
    @Dependency({
            "Array",
            "Name",
            "Equation Style"
    })
    @Disable(names = "Equation Style", values = HideDisableValue.EQUATIONSTYLE_CLASSIC)
    @Hide(names = "Equation Style", values = HideDisableValue.EQUATIONSTYLE_CUSTOM)
    @Property("FAKE")
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setWidth(double width) {
        // The old value is read before the assignment so the change event can carry both the
        // previous and the new width.
        double oldValue = this.width;
        this.width = width;
        firePropertyChangeWithCheck("Width", oldValue, width);
    }

    @Override
    public void setHeight(double height) {
        double oldValue = this.height;
        this.height = height;
        firePropertyChangeWithCheck("Height", oldValue, height);
    }

    public String getExpression() {
        // Callers get the output form of the stored text, not the raw stored string.
        return formatOutputValue(expression);
    }

    public void setExpression(String expression) {
        String oldValue = this.expression;
        // The formatted value is both stored and reported, so the event compares what is actually
        // held rather than the caller's unformatted input.
        this.expression = formatCodeValue(expression);
        firePropertyChangeWithCheck("Expression", oldValue, this.expression);
    }

    public String getInitialValue() {
        return formatOutputValue(initialValue);
    }

    public void setInitialValue(String initialValue) {
        String oldValue = this.initialValue;
        this.initialValue = formatCodeValue(initialValue);
        firePropertyChangeWithCheck("Initial Value", oldValue, this.initialValue);
    }

    public EquationStyleEnum getEquationStyle() {
        return equationStyle;
    }

    public void setEquationStyle(EquationStyleEnum equationStyle) {
        EquationStyleEnum oldValue = this.equationStyle;
        this.equationStyle = equationStyle;
        firePropertyChangeWithCheck("Equation Style", oldValue, equationStyle);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getAdapter(Class adapter) {
        // The property source is created on the first IPropertySource request and the same
        // instance is returned afterwards; any other adapter type is resolved by the superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new StockVariablePropertySource(this);
            }
            return propertySource;
        }

        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        // The display type name comes from the shared UI string table rather than from the class
        // name.
        return UiStrings.STOCK_VARIABLE_TYPE_NAME;
    }

}
