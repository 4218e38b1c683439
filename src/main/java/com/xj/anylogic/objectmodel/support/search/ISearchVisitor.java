package com.xj.anylogic.objectmodel.support.search;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

/**
 * Receives the searchable texts of element properties. The visitor that collects matches belongs
 * to the search view, which is not part of this plug-in.
 */
public interface ISearchVisitor {

    /**
     * Called once per text value of a property. recordIndex is the row in a record list and
     * fieldIndex the column in a field list; -100 means that index does not apply.
     */
    void visit(AbstractModelElement element, String propertyId, int recordIndex, int fieldIndex, String text);
}
