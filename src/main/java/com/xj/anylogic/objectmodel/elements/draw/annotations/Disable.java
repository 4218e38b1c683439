/*
 * Declares a runtime-retained annotation for methods and fields carrying names, HideDisableValue
 * entries, two class filters and nested Condition, RuleCondition and CustomCondition arrays; its
 * members and defaults match Hide's one for one.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Disable {
    String[] names() default {};

    HideDisableValue[] values() default {};

    // Defaults to a one-element array holding Object.class, not an empty array like ignoreFor.
    Class[] onlyFor() default Object.class;

    Class<? extends AbstractModelElement>[] ignoreFor() default {};


    // condition
    Condition[] conditions() default {};

    RuleCondition[] ruleConditions() default {};

    CustomCondition[] customCondition() default {};
}
