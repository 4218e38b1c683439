/*
 * Ties image shapes to AbstractShapePropertySource with no behaviour of its own, so all their
 * properties come from the shape chain.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractImage;

public class AbstractImagePropertySource<T extends AbstractImage> extends AbstractShapePropertySource<T> {

	public AbstractImagePropertySource(T image) {
		super(image);
	}

}
