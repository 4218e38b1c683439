/*
 * Runtime-retained annotation for fields and methods, readable through reflection, carrying a
 * string, AbstractModelElement subclasses and nested CustomAdjacement entries.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LeftAdjacement  {
    // Every member defaults to empty, so the annotation can be written without arguments.
    String value() default "";
    Class<? extends AbstractModelElement>[] ignore() default {};
    public CustomAdjacement[] customAdjacement() default {};
}
