/*
 * Lets a search visitor reach a data item's title and expression as a fixed pair, replacing the
 * parent's choice logic.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.DataItem;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

/**
 * Property source for {@link DataItem}
 */
public class DataItemPropertySource extends ColoredExpressionPropertySource<DataItem> {

	public DataItemPropertySource(DataItem element) {
		super(element);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean runtime) {
		// The inherited accept is not called, so the title is visited whatever the parent is, and
		// the expression2 flag is ignored.
		accept(visitor, "Item Title");
		accept(visitor, "Item Expression");
	}
}
