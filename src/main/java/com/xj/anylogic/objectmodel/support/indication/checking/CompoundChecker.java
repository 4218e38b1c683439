/*
 * Combines several checkers into one by running each in turn and concatenating their problems in
 * the collection's iteration order. Both validate methods first check the element's parent. When
 * that parent is an AbstractContainerElement excluded from build, they return an empty array
 * without calling any checker. The element must be non-null, because getParent is called on it.
 */
package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CompoundChecker implements AMEChecker {

    private Collection<AMEChecker> checkers;
    
    public CompoundChecker(Collection<AMEChecker> checkers) {
        super();
        // Stores the caller's collection itself, so later changes to it alter which checkers run.
        this.checkers = checkers;
    }
    
    public PropertyProblem[] validate(AbstractModelElement ame, String property) {
        
        List result = new LinkedList();

        AbstractModelElement parent = ame.getParent();

        // Skips checking when the parent container is excluded from build; no inner checker runs,
        // so any problems those checkers stored earlier stay as they were.
        if (parent instanceof AbstractContainerElement && parent!=null && parent.isExcludeFromBuild())
            return (PropertyProblem[]) result.toArray( new PropertyProblem[result.size()] );

        for ( AMEChecker checker : checkers )
            result.addAll( Arrays.asList( checker.validate(ame, property) ) );
        
        return (PropertyProblem[]) result.toArray( new PropertyProblem[result.size()] );
    }
    
    public PropertyProblem[] validate(AbstractModelElement ame) {
        AbstractModelElement parent = ame.getParent();
        if (parent!=null && parent instanceof AbstractContainerElement && parent.isExcludeFromBuild())
            return new PropertyProblem[]{};

        List result = new LinkedList();
        
        for ( AMEChecker checker : checkers )
            Collections.addAll(result, checker.validate(ame));
        
        return (PropertyProblem[]) result.toArray( new PropertyProblem[result.size()] );
    }


}
