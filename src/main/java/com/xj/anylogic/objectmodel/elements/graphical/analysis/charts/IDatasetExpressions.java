package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.ColoredExpression;

import java.util.List;

/**
 * Exposes a chart's ordered colored dataset expressions, their positions, and a samples-to-keep
 * count.
 */
public interface IDatasetExpressions {
	List<? extends ColoredExpression> getDatasetExpressions();

	int indexOf(ColoredExpression e);

	long getSamplesToKeep();
}
