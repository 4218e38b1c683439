/*
 * Lets a search visitor reach the properties of a colored chart expression, picking which named
 * properties to visit from the element's parent type and its expression2 flag. Subclasses either
 * extend this choice or replace it.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractTimeChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;
import com.xj.anylogic.objectmodel.support.propertysource.ExpressionPropertySource;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

/**
 * Property source for {@link ColoredExpression}
 */
public class ColoredExpressionPropertySource<T extends ColoredExpression> extends ExpressionPropertySource<T> {

	public ColoredExpressionPropertySource(T element) {
		super(element);
	}

	@Override
	public void accept(ISearchVisitor visitor, boolean runtime) {
		// The title is visited only when the parent is a time chart; under any other parent just
		// one expression property is visited.
		if (element.getParent() instanceof AbstractTimeChart)
			accept(visitor, "Item Title");
		// Exactly one of the two expression properties is visited, chosen by the element's flag.
		accept(visitor, element.isExpression2() ? "Item Expression2" : "Item Expression");
	}
}
