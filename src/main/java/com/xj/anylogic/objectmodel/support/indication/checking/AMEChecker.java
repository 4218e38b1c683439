/*
 * Validates a model element wholly, or only for rules tied to one named property, returning the
 * problems found.
 */
package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

public interface AMEChecker {
    
    public PropertyProblem[] validate(AbstractModelElement ame);
    
    public PropertyProblem[] validate(AbstractModelElement ame, String property);
}
