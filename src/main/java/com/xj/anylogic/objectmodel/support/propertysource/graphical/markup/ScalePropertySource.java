/*
 * Gives scale elements an animation-layer property source whose only change is what a search
 * visitor sees.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.Scale;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.AbstractAnimationLayerElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class ScalePropertySource extends AbstractAnimationLayerElementPropertySource<Scale> {

	public ScalePropertySource(Scale object) {
		super(object);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean recursive) {
		accept(visitor, "Description");
	}
	
}
