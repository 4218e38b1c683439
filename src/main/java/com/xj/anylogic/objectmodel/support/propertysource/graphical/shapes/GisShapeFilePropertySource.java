/*
 * Search support for a GIS shape file element: accept offers the visitor only the Name Column
 * Index value, and includeChildren is not used.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.GISShapeFile;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class GisShapeFilePropertySource extends AbstractModelElementPropertySource<GISShapeFile> {

    public GisShapeFilePropertySource(GISShapeFile element) {
        super(element);
    }

    @Override
    public void accept(ISearchVisitor visitor, boolean includeChildren) {
        accept(visitor, "Name Column Index");
    }
}
