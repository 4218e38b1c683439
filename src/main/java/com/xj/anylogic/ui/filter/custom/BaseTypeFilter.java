/*
 * Accepts elements that are instances of a given model element class, optionally searching nested
 * containers, and also adds BaseFilter's type-matched parameters and variables.
 */
package com.xj.anylogic.ui.filter.custom;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

public class BaseTypeFilter extends BaseAbstractFilter {

    private Class<? extends AbstractModelElement> elementClass;

    public BaseTypeFilter(Class<? extends AbstractModelElement> elementClass, boolean recursive, String... types) {
        super(recursive, types);
        this.elementClass = elementClass;
    }

    @Override
    protected boolean isAccepted(AbstractModelElement element) {
        return elementClass.isInstance(element);
    }
}
