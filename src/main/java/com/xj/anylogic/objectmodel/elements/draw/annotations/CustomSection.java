/*
 * Declares a runtime-retained annotation holding a required array of SectionName values, together
 * with AbstractModelElement subclasses that default to an empty list.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomSection {
    SectionName[] value();

    Class<? extends AbstractModelElement>[] classes() default {};
}
