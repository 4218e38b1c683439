/*
 * Declares a runtime-retained annotation for methods and fields pairing two LabelsRepo values,
 * each defaulting to WITHOUT_LABEL, with an array of CustomLabel entries that repeat both members
 * per class list.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    LabelsRepo value() default LabelsRepo.WITHOUT_LABEL;

    LabelsRepo dualLabel() default LabelsRepo.WITHOUT_LABEL;

    CustomLabel[] customLabel() default {};
}
