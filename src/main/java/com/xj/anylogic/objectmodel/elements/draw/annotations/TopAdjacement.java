/*
 * Runtime annotation for fields and methods with the same three members and empty defaults as
 * LeftAdjacement: a string, AbstractModelElement subclasses and CustomAdjacement entries.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TopAdjacement  {
    // The empty default lets the annotation be used without arguments.
    public String value() default "";
    public Class<? extends AbstractModelElement>[] ignore() default {};
    public CustomAdjacement[] customAdjacement() default {};
}
