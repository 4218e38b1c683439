/*
 * Describes an optimization requirement: a condition with a comparison kind and a numeric bound.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.experiment.ConditionBase;

public class Requirement extends ConditionBase{
    /**
     * Defaults to LESS_OR_EQUAL. Both constructors overwrite it anyway, so the default only
     * applies if a superclass path skips them.
     */
    private RequirementTypeEnum type = RequirementTypeEnum.LESS_OR_EQUAL;
    private double bound;

    /**
     * Copy constructor: the superclass copies the shared condition state, then the kind and bound
     * are copied, and the copy is attached to the given parent.
     */
    public Requirement(AbstractModelElement parent, Requirement cond) {
        super(parent, cond);
        this.type = cond.type;
        this.bound = cond.bound;
    }
    public Requirement(AbstractModelElement parent, boolean enable, String expression, RequirementTypeEnum type, double bound) {
        super(parent, enable, expression);
        this.type = type;
        this.bound = bound;
    }

    public double getBound() {
        return bound;
    }

    public void setBound(double bound) {
        this.bound = bound;
    }

    public RequirementTypeEnum getType() {
        return type;
    }

    public void setType(RequirementTypeEnum type) {
        this.type = type;
    }

}
