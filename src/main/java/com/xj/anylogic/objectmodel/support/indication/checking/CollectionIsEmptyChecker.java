/*
 * Accepts a value only when it is a non-empty Collection; null, non-collections and empty
 * collections all fail.
 */
package com.xj.anylogic.objectmodel.support.indication.checking;

import java.util.Collection;

public class CollectionIsEmptyChecker implements ValueChecker {
    
    public boolean isValid(Object value) {
        if ( !(value instanceof Collection) )
            return false;
        else
            return !((Collection)value).isEmpty();
    }       
}
