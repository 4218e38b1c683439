/*
 * Base for each chart property group; it stores the owning chart given at construction, and
 * subclass setters notify that chart of changes.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;

public abstract class AbstractPropertyPart {

	protected AbstractChart parent;

	public AbstractPropertyPart(AbstractChart parent) {
		this.parent = parent;
	}

	public AbstractChart getParent() {
		return parent;
	}
}
