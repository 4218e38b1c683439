/*
 * Declares a runtime-retained annotation carrying a required WidgetType plus layout options and a
 * list of AbstractModelElement subclasses; only value lacks a default, so every use must supply
 * it.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomWidget {
    WidgetType value();

    String dualWith() default "";

    Class<? extends AbstractModelElement>[] classes() default {};

    /**
     * The label column defaults to 1 when not given.
     */
    int labelColumn() default 1;

    boolean verticalyCentered() default false;
}
