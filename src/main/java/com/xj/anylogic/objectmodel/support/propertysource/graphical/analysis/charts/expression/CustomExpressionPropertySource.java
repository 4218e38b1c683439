/*
 * Binds the generic expression property source to custom expression elements and adds no behaviour
 * of its own, so everything it offers is inherited.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.elements.graphical.variables.CustomExpression;
import com.xj.anylogic.objectmodel.support.propertysource.ExpressionPropertySource;

public class CustomExpressionPropertySource extends ExpressionPropertySource<CustomExpression> {
	public CustomExpressionPropertySource(CustomExpression element) {
		super(element);
	}
}
