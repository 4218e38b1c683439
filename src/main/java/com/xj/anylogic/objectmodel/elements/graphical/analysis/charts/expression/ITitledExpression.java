/*
 * Common title getter and setter for the titled chart expression types.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression;

public interface ITitledExpression {

	public void setTitle(String title);
	
	public String getTitle();

}
