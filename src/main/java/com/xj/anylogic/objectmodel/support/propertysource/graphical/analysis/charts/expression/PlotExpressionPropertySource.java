/*
 * Lets a search visitor reach a plot expression's properties: the colored-expression set, then
 * line width and title, then the horizontal axis expression for expression2 items.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.PlotExpression;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

/**
 * Property source for {@link PlotExpression}
 */
public class PlotExpressionPropertySource extends ColoredExpressionPropertySource<PlotExpression> {

	public PlotExpressionPropertySource(PlotExpression element) {
		super(element);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean runtime) {
		super.accept(visitor, runtime);
		accept(visitor, "Item Line Width");
		accept(visitor, "Item Title");
		// Keyed on the same flag the inherited call uses to pick Item Expression2, so both are
		// visited together or neither is.
		if (element.isExpression2())
			accept(visitor, "Item Horizontal Axis Expression");
	}
}
