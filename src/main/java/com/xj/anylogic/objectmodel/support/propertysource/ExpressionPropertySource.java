/*
 * Property source for expression elements whose search covers only the Item Expression property.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class ExpressionPropertySource<T extends Expression> extends AbstractModelElementPropertySource<T> {
    public ExpressionPropertySource(T element) {
        super(element);
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean search) {
        // The base accept is not called, so search here skips the base class's properties.
        accept(visitor, "Item Expression");
    }
}
