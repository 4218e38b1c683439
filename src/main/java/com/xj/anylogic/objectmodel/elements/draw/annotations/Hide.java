/*
 * Declares a runtime-retained annotation for methods and fields with the same seven members and
 * defaults as Disable; every array defaults to empty except onlyFor.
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
public @interface Hide {
    String[] names() default {};

    HideDisableValue[] values() default {};

    // The raw Class type accepts any class, while ignoreFor only accepts AbstractModelElement
    // subclasses.
    Class[] onlyFor() default Object.class;

    Class<? extends AbstractModelElement>[] ignoreFor() default {};

    // condition
    Condition[] conditions() default {};

    RuleCondition[] ruleConditions() default {};

    CustomCondition[] customCondition() default {};

}
