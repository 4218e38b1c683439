/*
 * Gives ground elements a property source that adds nothing to
 * AbstractAnimationLayerElementPropertySource, so all property handling is inherited from it.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.AbstractAnimationLayerElementPropertySource;

public class GroundPropertySource extends AbstractAnimationLayerElementPropertySource<Ground> {

	public GroundPropertySource(Ground object) {
		super(object);
	}

}
