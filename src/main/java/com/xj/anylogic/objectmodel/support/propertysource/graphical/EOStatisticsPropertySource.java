/*
 * Makes a StatisticsItem searchable through its property source by adding its condition code and,
 * for most types, its item expression to the base model-element search.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical;

import com.xj.anylogic.objectmodel.elements.graphical.StatisticsItem;
import com.xj.anylogic.objectmodel.elements.graphical.StatisticsTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractModelElementPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class EOStatisticsPropertySource extends AbstractModelElementPropertySource<StatisticsItem> {

	public EOStatisticsPropertySource( StatisticsItem element ) {
		super( element );
	}

	@Override
	public void accept( ISearchVisitor visitor, boolean deep ) {
		super.accept( visitor, deep );
		// The condition code is visited for every statistics type, after the base properties.
		accept( visitor, "Condition Code" );
		// Count statistics skip the item expression; every other type visits it.
		if ( element.getType() != StatisticsTypeEnum.count ) {
			accept( visitor, "Item Expression" );
		}
	}
}
