/*
 * Runtime marker for fields and methods with no members, so its presence is all it carries.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OneElementSelection {
}
