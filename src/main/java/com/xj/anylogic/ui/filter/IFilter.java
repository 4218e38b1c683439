package com.xj.anylogic.ui.filter;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.List;

/**
 * The filter is to extract the candidate for graphical element's parameter.
 *
 */
public interface IFilter {
	
	/**
	 * Extract the <b>elements</b> suits for the current filter.
	 * @param parent the parent to be filtered
	 * @return the result of filter. 
	 */
	List<AbstractModelElement> filter(AbstractContainerElement parent);
}
