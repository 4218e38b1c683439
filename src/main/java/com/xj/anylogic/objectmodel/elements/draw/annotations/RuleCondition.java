/*
 * Runtime annotation holding property names and RuleEnum rules, both empty by default; lacking
 * @Target, it is not limited to fields and methods.
 */
package com.xj.anylogic.objectmodel.elements.draw.annotations;

import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuleCondition {
    String[] propertyNames() default {};
    RuleEnum[] rules() default {};
}
