package com.xj.anylogic.objectmodel.support.indication.checking;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISMap;
import com.xj.anylogic.diagram.UiMessages;

/**
 * Checks that a GIS map has at least one shape file, reporting one problem with a null property
 * name otherwise. It keeps no state between calls.
 */
public class GISMapChecker implements AMEChecker {

    public GISMapChecker() {
        super();
    }
    
    public PropertyProblem[] validate(AbstractModelElement ame, String property) {
    	// The property is ignored, so every call performs the full check.
    	return validate(ame);
    }
    
    public PropertyProblem[] validate(AbstractModelElement ame) {
        // Any element that is not a GISMap is rejected with an exception, before the
        // build-exclusion test is reached.
        if ( !(ame instanceof GISMap) ) {
            throw new IllegalArgumentException();
        } else {
            GISMap map = (GISMap) ame;
            CollectionIsEmptyChecker checker = new CollectionIsEmptyChecker();

            AbstractModelElement parent = ame.getParent();
            if (parent instanceof AbstractContainerElement && parent!=null && parent.isExcludeFromBuild())
                return new PropertyProblem[]{};

            // Shape files pass only as a non-empty collection; an empty one or null yields
            // SHAPE_FILES_NOT_SPECIFIED.
            if ( checker.isValid( map.getShapeFiles() ) )
                return new PropertyProblem[]{};
            else
                return new PropertyProblem[]{
                    new PropertyProblem(ame, null, UiMessages.SHAPE_FILES_NOT_SPECIFIED)
            };
        }
    }
}
