/*
 * Extends the expression property source so that a search visitor also reaches a histogram
 * expression's line width, after whatever properties the inherited accept visits.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.HistogramExpression;
import com.xj.anylogic.objectmodel.support.propertysource.ExpressionPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

/**
 * Property source for {@link HistogramExpression}
 */
public class HistogramExpressionPropertySource extends ExpressionPropertySource<HistogramExpression> {

	public HistogramExpressionPropertySource(HistogramExpression element) {
		super(element);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean runtime) {
		// The inherited visit runs first, so line width always comes after the base properties in
		// visiting order.
		super.accept(visitor, runtime);
		accept(visitor, "Item Line Width");
	}
}
