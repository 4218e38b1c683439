/*
 * Declares a runtime-retained annotation grouping Condition and RuleCondition arrays with a list
 * of AbstractModelElement subclasses; Disable and Hide embed arrays of it as customCondition.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomCondition {
    // condition
    Condition[] conditions() default {};

    RuleCondition[] ruleConditions() default {};

    Class<? extends AbstractModelElement>[] classes() default {};
}
