/*
 * Abstract base for variable property sources that narrows the element type to Variable and passes
 * the element unchanged to the graphical-element base, adding no behaviour of its own.
 */
package com.xj.anylogic.objectmodel.support.propertysource;

import com.xj.anylogic.objectmodel.elements.graphical.variables.Variable;

/**
 * base class for  variables in properties
 *
 */
public abstract class BaseVariablePropertySource<T extends Variable> extends AbstractGraphicalElementPropertySource<T> {


    public BaseVariablePropertySource(T element) {
        super(element);
    }

}
