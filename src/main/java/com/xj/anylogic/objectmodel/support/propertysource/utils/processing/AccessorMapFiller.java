/*
 * Chooses the is prefix for fields of type boolean or Boolean and the get prefix for all others,
 * so AbstractMapFiller looks up the matching no-argument getter.
 */
package com.xj.anylogic.objectmodel.support.propertysource.utils.processing;

import com.xj.anylogic.objectmodel.elements.util.StringUtilities;

import java.lang.reflect.Field;

/**
 * Supports processing of "get" methods reflection
 */
public class AccessorMapFiller extends AbstractMapFiller {
    @Override
    StringUtilities.JavaBeanPrefix getJavaBeanPrefix(Field declaredField) {
        StringUtilities.JavaBeanPrefix prefix = StringUtilities.JavaBeanPrefix.GET;
        if (declaredField.getType() == boolean.class || declaredField.getType() == java.lang.Boolean.class) {
            prefix = StringUtilities.JavaBeanPrefix.IS;
        }
        return prefix;
    }
}
