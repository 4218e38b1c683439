package com.xj.anylogic.objectmodel.elements;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a model property. Kept at runtime: the property sheet finds fields by this name through
 * reflection. A custom property gets no generated accessor entry.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Property {
    String value();

    boolean custom() default false;
}
