/*
 * Declares a runtime-retained annotation pairing a property name with HideDisableValue entries;
 * CustomCondition, Disable and Hide each nest it.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Condition {

    String propertyName() default "";

    HideDisableValue[] values() default {};

}
