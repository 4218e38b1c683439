/*
 * Binds a slope element to the generic graphical-element property source, adding no descriptors,
 * defaults or custom property handling.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.Slope;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class SlopePropertySource extends AbstractGraphicalElementPropertySource<Slope> {

	public SlopePropertySource(Slope element) {
		super(element);
	}

}
