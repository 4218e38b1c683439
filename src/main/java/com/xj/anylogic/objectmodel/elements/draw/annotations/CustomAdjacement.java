/*
 * Declares a runtime-retained annotation holding a required string value plus a list of
 * AbstractModelElement subclasses, which is empty unless given.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomAdjacement {
    String value();

    Class<? extends AbstractModelElement>[] classes() default {};
}
