/*
 * Property-source layer for analysis elements. It passes the element to the graphical-element base
 * and adds no properties, defaults or behaviour of its own.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.AbstractAnalysisElement;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractGraphicalElementPropertySource;

public class AbstractAnalysisElementPropertySource<T extends AbstractAnalysisElement> extends AbstractGraphicalElementPropertySource<T> {

	public AbstractAnalysisElementPropertySource(T element) {
		super(element);
	}
}
