/*
 * Gives network elements a property source that adds nothing to
 * AbstractAnimationLayerElementPropertySource, so all property handling is inherited from it.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.Network;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.AbstractAnimationLayerElementPropertySource;

public class NetworkPropertySource extends AbstractAnimationLayerElementPropertySource<Network> {

	public NetworkPropertySource(Network object) {
		super(object);
	}

}
