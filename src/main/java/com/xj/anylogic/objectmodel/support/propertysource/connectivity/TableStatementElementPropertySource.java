/*
 * Generic base for the insert, query, update and key-value table sources. It binds any table
 * statement element to the graphical-element base and adds no behavior.
 */
package com.xj.anylogic.objectmodel.support.propertysource.connectivity;

import com.xj.anylogic.objectmodel.elements.graphical.connectivity.TableStatementElement;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class TableStatementElementPropertySource<T extends TableStatementElement> extends AbstractGraphicalElementPropertySource<T> {

    public TableStatementElementPropertySource(T element) {
        super(element);
    }

}
