/*
 * Makes AbstractMapFiller look up, for each non-custom annotated field, a setter whose one
 * parameter has the field's declared type.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils.processing;

import com.xj.anylogic.objectmodel.elements.util.StringUtilities;

import java.lang.reflect.Field;

/**
 * Supports processing of "set" methods reflection
 */
public class MutatorMapFiller extends AbstractMapFiller {
    @Override
    StringUtilities.JavaBeanPrefix getJavaBeanPrefix(Field declaredField) {
        return StringUtilities.JavaBeanPrefix.SET;
    }
}
