/*
 * Gives queue lines the markup property source with an empty defaults override, so no defaults are
 * put for them.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;

public class QueueLinePropertySource extends AbstractMarkupPropertySource<QueueLine> {

	public QueueLinePropertySource(QueueLine object) {
		super(object);
	}
	
	@Override
	protected void setDefaultPropertyValues() {
	}
}
