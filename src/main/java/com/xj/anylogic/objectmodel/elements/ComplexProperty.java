/*
 * Member-less field marker, kept at run time so reflection can detect it.
 */
package com.xj.anylogic.objectmodel.elements;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ComplexProperty {

}
