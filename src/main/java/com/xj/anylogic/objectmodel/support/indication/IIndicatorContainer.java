/*
 * Extends IIndicatable with adding and removing indicators, one at a time or as a collection.
 */
package com.xj.anylogic.objectmodel.support.indication;

import java.util.Collection;

/**
 * Marks that object can contain indicators.
 */
public interface IIndicatorContainer extends IIndicatable {

	public void addIndicator(Indicator ind);

	public void removeIndicator(Indicator ind);

	public void removeAllIndicators(Collection<Indicator> include);

}
