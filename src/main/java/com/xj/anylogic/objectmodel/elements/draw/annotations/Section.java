/*
 * Runtime-retained annotation for fields and methods naming a SectionName, with
 * AbstractModelElement subclasses in hideFor and nested CustomSection entries.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Section {
    // Without an explicit value, the constant SectionName.NO_SECTION is returned.
    SectionName value() default SectionName.NO_SECTION;
    // Empty by default.
    public Class<? extends AbstractModelElement>[] hideFor() default  {};
    public CustomSection[] customSection() default {};
}
