/*
 * Runtime-visible field marker readable through reflection; cloneReference is true when the
 * annotation is written without arguments.
 */
package com.xj.anylogic.objectmodel.elements;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME) @Target({ElementType.FIELD})
public @interface Clone {
    boolean cloneReference() default true;
}
