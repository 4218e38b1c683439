/*
 * Marker annotation for fields, kept at run time so that reflection can detect it; it has no
 * members.
 */
package com.xj.anylogic.objectmodel.elements;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NoReport {
}
