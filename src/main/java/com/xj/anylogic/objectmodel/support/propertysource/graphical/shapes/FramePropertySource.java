/*
 * Property source for a frame that adds nothing of its own; its descriptors, defaults and search
 * behaviour all come from AbstractGraphicalElementPropertySource.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.Frame;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class FramePropertySource extends AbstractGraphicalElementPropertySource<Frame> {

    public FramePropertySource(Frame element) {
        super(element);
    }
}
