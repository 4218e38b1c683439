/*
 * Abstract base for dynamic variables that hold either a formula or a constant value, along with
 * external and constant flags. The annotations tie the two code editors to the flags: both are
 * disabled while External is true, the formula editor has hide conditions on Array and Constant,
 * and the value editor is hidden while Constant is false. Code text passes through formatCodeValue
 * when set and through formatOutputValue when read. Each setter fires a change event named after
 * the property.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.util.CodeField;

public abstract class AbstractFormulaVariable extends DynamicVariable {

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(
            value = WidgetType.CHECKBOX
    )
    @Label(LabelsRepo.EXTERNAL)
    @LeftAdjacement("Array")
    @Property("External")
    private boolean external = false;

    /**
     * Its checkbox is disabled while External is true.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(
            value = WidgetType.CHECKBOX
    )
    @Label(LabelsRepo.CONSTANT_WITHOUT_COLON)
    @LeftAdjacement("External")
    @Disable(
            names = {"External"},
            values = {HideDisableValue.BOOLEAN_TRUE}
    )
    @Property("Constant")
    private boolean constant = false;

    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(
            value = WidgetType.ABSTRACT_FORMULA_VARIABLE_VALUE
    )
    @Label(LabelsRepo.EMPTY)
    @TopAdjacement("Array")
    @Disable(
            names = {"External"},
            values = {HideDisableValue.BOOLEAN_TRUE}
    )
    @Hide(
            conditions = {
                    @Condition(
                            propertyName = "Array",
                            values = {HideDisableValue.BOOLEAN_TRUE}
                    ),
                    @Condition(
                            propertyName = "Constant",
                            values = {HideDisableValue.BOOLEAN_TRUE}
                    )
            }
    )
    @Dependency({"Array", "Name"})
    @OneElementSelection
    @Property("Formula")
    private String formula = "";

    /**
     * Hidden while Constant is false, so this editor appears only for constant variables.
     */
    @CodeField
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(
            value = WidgetType.ABSTRACT_FORMULA_VARIABLE_VALUE
    )
    @Label(LabelsRepo.EMPTY)
    @TopAdjacement("Formula")
    @Disable(
            names = {"External"},
            values = {HideDisableValue.BOOLEAN_TRUE}
    )
    @Hide(
            values = {HideDisableValue.BOOLEAN_FALSE},
            names = {"Constant"}
    )
    @Dependency({"Array", "Name"})
    @OneElementSelection
    @Property("Value")
    private String value = "";

    public AbstractFormulaVariable() {
    }

    public AbstractFormulaVariable(String name) {
        super(name);
    }

    /**
     * The getters are final, so subclasses cannot change how the flags and code text are read.
     */
    public final boolean isConstant() {
        return constant;
    }

    public void setConstant(boolean constant) {
        // Switching this flag does not clear formula or value; both strings are kept.
        boolean oldConstant = this.constant;
        this.constant = constant;
        firePropertyChangeWithCheck("Constant", oldConstant, constant);
    }

    public final boolean isExternal() {
        return external;
    }

    public void setExternal(boolean external) {
        boolean oldExternal = this.external;
        this.external = external;
        firePropertyChangeWithCheck("External", oldExternal, external);
    }

    public final String getFormula() {
        // Reads convert the stored code form back with formatOutputValue, so the result can differ
        // from the string passed to setFormula.
        return formatOutputValue(formula);
    }

    public void setFormula(String formula) {
        String oldFormula = this.formula;
        // The new text is stored after formatCodeValue, so the event carries old and new values in
        // stored form.
        this.formula = formatCodeValue(formula);
        firePropertyChangeWithCheck("Formula", oldFormula, this.formula);
    }

    public final String getValue() {
        return formatOutputValue(value);
    }

    public void setValue(String value) {
        String oldValue = this.value;
        // Same storage rule as the formula: formatCodeValue on write, formatOutputValue on read.
        this.value = formatCodeValue(value);
        firePropertyChangeWithCheck("Value", oldValue, this.value);
    }
}
