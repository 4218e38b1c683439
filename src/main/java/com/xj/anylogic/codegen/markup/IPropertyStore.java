/*
 * Looks up one named property of a model element as a string value.
 */
package com.xj.anylogic.codegen.markup;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

public interface IPropertyStore {
    String getPropertyValue(AbstractModelElement element, String propertyName);
}
