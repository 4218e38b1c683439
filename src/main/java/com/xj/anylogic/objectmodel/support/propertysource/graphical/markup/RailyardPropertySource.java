/*
 * Gives railyards a property source that adds nothing to
 * AbstractAnimationLayerElementPropertySource, so all property handling is inherited.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.railroad.Railyard;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.AbstractAnimationLayerElementPropertySource;

public class RailyardPropertySource extends AbstractAnimationLayerElementPropertySource<Railyard> {

	public RailyardPropertySource(Railyard object) {
		super(object);
	}

}
