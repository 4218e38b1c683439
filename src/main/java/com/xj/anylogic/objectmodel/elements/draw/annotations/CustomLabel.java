/*
 * Declares a runtime-retained annotation that repeats Label's two LabelsRepo members, both
 * defaulting to WITHOUT_LABEL, alongside a list of AbstractModelElement subclasses; Label holds an
 * array of these.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomLabel {
    LabelsRepo value() default LabelsRepo.WITHOUT_LABEL;

    LabelsRepo dualLabel() default LabelsRepo.WITHOUT_LABEL;

    Class<? extends AbstractModelElement>[] classes() default {};
}
