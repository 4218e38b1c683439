/*
 * Narrows the analysis element property source to data elements without adding behaviour, and is
 * the shared base of the data property sources here.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.data;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.data.AbstractDataElement;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.AbstractAnalysisElementPropertySource;

public class AbstractDataPropertySource<T extends AbstractDataElement> extends AbstractAnalysisElementPropertySource<T> {
	public AbstractDataPropertySource(T element) {
		super(element);
	}
}
