/*
 * Marker annotation with no elements, kept at runtime for reflection and allowed only on fields.
 */
package com.xj.anylogic.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CodeField {

}
