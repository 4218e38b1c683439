/*
 * Holds an enabled flag and a code expression for a condition, tied to an owning model element.
 * Expressions are normalized with formatCodeValue when stored, and formatted through the owner
 * when read back.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.util.CodeField;

public class ConditionBase {

    private boolean enabled = true;
    @CodeField
    private String expression = "";
    private AbstractModelElement owner;

    /**
     * Copies the flag and the stored expression text as is, without formatting it again, but binds
     * the copy to the new owner. A null old throws NullPointerException.
     */
    public ConditionBase(AbstractModelElement owner, ConditionBase old) {
        this.owner = owner;
        enabled = old.enabled;
        expression = old.expression;
    }

    public ConditionBase(AbstractModelElement owner, boolean enabled, String expression) {
        this.owner = owner;
        this.enabled = enabled;
        this.expression = AbstractModelElement.formatCodeValue(expression);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getExpression() {
        // With no owner, the stored normalized text is returned unchanged.
        return owner != null ? owner.formatOutputValue(expression) : expression;
    }

    public void setExpression(String newValue) {
        this.expression = AbstractModelElement.formatCodeValue(newValue);
    }

    @Override
    public String toString() {
        // Shows the raw stored expression rather than the owner-formatted form returned by
        // getExpression.
        return "[ConditionBase: " + expression + ", " + (enabled ? "enabled" : "disabled") + "]";
    }
}
