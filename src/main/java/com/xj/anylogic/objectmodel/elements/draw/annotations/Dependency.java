/*
 * Declares a runtime-retained annotation, limited to methods and fields, whose string array has no
 * default and so must be written out on every use.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({
        ElementType.METHOD,
        ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface Dependency {
    String[] value();
}
