/*
 * Narrows the data property source to axis data elements and adds nothing; the dataset and 2D
 * histogram sources build on it.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.AxisDataElement;

/**
 * Property source for {@link AxisDataElement} classes
 */
public class AxisDataPropertySource<T extends AxisDataElement> extends AbstractDataPropertySource<T> {

	public AxisDataPropertySource(T element) {
		super(element);
	}
}
