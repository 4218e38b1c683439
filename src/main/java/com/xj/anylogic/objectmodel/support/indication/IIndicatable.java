package com.xj.anylogic.objectmodel.support.indication;

import java.util.Collection;

/**
 * Object that can be marked with indicators.
 */
public interface IIndicatable {

	/**
	 * Returns collection of indicators of given source.
	 */
	public Collection<Indicator> getIndicators(boolean includeSuggestions);

	/**
	 * The flag selects whether warnings also count when reporting errors.
	 */
	public boolean hasErrors(boolean considerWarnings);

}
