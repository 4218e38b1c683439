/*
 * One optimization constraint: the condition fields inherited from ConditionBase, plus a
 * comparison type and a numeric bound. format joins them into the equation text that the
 * constraint validator checks.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.experiment.ConditionBase;

public class Constraint extends ConditionBase {
    private ConstraintTypeEnum type = ConstraintTypeEnum.EQUALS;

    private double bound;

    /**
     * Copy constructor: type and bound are copied from te, and everything else is left to the base
     * copy constructor.
     */
    public Constraint(AbstractModelElement parent, Constraint te) {
        super(parent, te);
        this.type = te.type;
        this.bound = te.bound;
    }

    public Constraint(AbstractModelElement parent, boolean cond, String expr, ConstraintTypeEnum type, double bound) {
        super(parent, cond, expr);
        this.type = type;
        this.bound = bound;
    }

    public Constraint(boolean enabled, String expression, ConstraintTypeEnum type, double bound) {
        super(null, enabled, expression);
        this.type = type;
        this.bound = bound;
    }


    public double getBound() {
        return bound;
    }

    public void setBound(double bound) {
        this.bound = bound;
    }

    public ConstraintTypeEnum getType() {
        return type;
    }

    public void setType(ConstraintTypeEnum type) {
        this.type = type;
    }


    /**
     * Example: expression x+y, type LESS_OR_EQUAL and bound 10 give "x+y <= 10.0", because a
     * double prints with a decimal part.
     */
    public String format() {
        return getExpression() + ' ' + getType().getOperator() + ' ' + getBound();
    }


    @Override
    public String toString() {
        return "[Constraint: super=" + super.toString() + ", type=" + type + ", bound=" + bound + "]";
    }

}
