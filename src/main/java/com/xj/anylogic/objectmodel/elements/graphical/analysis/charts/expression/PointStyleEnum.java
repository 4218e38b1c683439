/*
 * Chart point styles, each with display text, engine constant source text and the matching
 * Chart.PointStyle object.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression;

import com.xj.anylogic.engine.analysis.Chart;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum PointStyleEnum implements EngineConstantProvider { 
	NONE("None", "Chart.POINT_NONE", Chart.POINT_NONE), 
	SQUARE("Square", "Chart.POINT_SQUARE", Chart.POINT_SQUARE), 
	CIRCLE("Circle", "Chart.POINT_CIRCLE", Chart.POINT_CIRCLE), 
	TRIANGLE("Triangle", "Chart.POINT_TRIANGLE", Chart.POINT_TRIANGLE);

	private final String text;
	private final String engineConstant;
    private final Chart.PointStyle engineObject;
	
	/**
	 * Compares value with each constant's display text, case-sensitively. For example, "Circle"
	 * gives CIRCLE, while "circle", an unknown string or null gives null.
	 */
	public static PointStyleEnum getValueByString(String value) {
		if (NONE.getText().equals(value)) {
			return NONE;
		} else if (SQUARE.getText().equals(value)) {
			return SQUARE;
		} else if (CIRCLE.getText().equals(value)) {
			return CIRCLE;
		} else if (TRIANGLE.getText().equals(value)) {
			return TRIANGLE;
		}
		return null;
	}
	
	/**
	 * Takes its arguments in the order text, constant, object, which differs from
	 * InterpolationEnum's order of constant, object, text.
	 */
	private PointStyleEnum(String text, String engineConstant, Chart.PointStyle engineObject) {
		this.text = text;
		this.engineConstant = engineConstant;
		this.engineObject = engineObject;
	}

	public String getText() {
		return text;
	}
	
	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

    public Chart.PointStyle getEngineObject() {
        return engineObject;
    }
}
