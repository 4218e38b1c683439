/*
 * Model element for a plot chart item: a ColoredExpression extended with a point style, a
 * draw-line flag, a line width, an interpolation mode and a horizontal-axis code expression.
 * Setters record the old value, assign the new one and fire a change under the field's @Property
 * label. The horizontal-axis expression goes through formatCodeValue on write and
 * formatOutputValue on read, the same way as expression2. getAdapter creates a
 * PlotExpressionPropertySource once and caches it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression.PlotExpressionPropertySource;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class PlotExpression extends ColoredExpression implements Cloneable {

    /**
     * Defaults are circle points, line drawn, width 1, linear interpolation and an empty
     * horizontal-axis expression.
     */
    @Property("Item Point Style")
	@Clone
	private PointStyleEnum pointStyle = PointStyleEnum.CIRCLE;

	@Property("Draw Line")
	@Clone
	private boolean drawLine = true;

    /**
     * Uses the same "Item Line Width" label as HistogramExpression's own lineWidth field.
     */
    @Property("Item Line Width")
    @Clone
    private int lineWidth = 1;

    @Property("Interpolation")
    @Clone
    private InterpolationEnum interpolation = InterpolationEnum.LINEAR;

    @Property("Item Horizontal Axis Expression")
	@CodeField
	@Clone
    protected String horizontalAxisExpression ="";

	public PlotExpression() {
		super();}

	/**
	 * Title, expression, expression2 and color go to ColoredExpression; the horizontal-axis
	 * expression is stored as passed, without formatCodeValue.
	 */
	public PlotExpression(String title, String expression, String expression2, String horizontalAxisExpression, Integer color) {
		super(title, expression, expression2, color);
		this.horizontalAxisExpression = horizontalAxisExpression;
	}

	@Override
	public Object getAdapter(@SuppressWarnings(value = "rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			// Runs before ColoredExpression's check, so the cached source is a
			// PlotExpressionPropertySource.
			if (propertySource == null) {
				propertySource = new PlotExpressionPropertySource(this);				
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public boolean isDrawLine() {
		return drawLine;
	}

	public InterpolationEnum getInterpolation() {
		return interpolation;
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public PointStyleEnum getPointStyle() {
		return pointStyle;
	}

	public void setDrawLine(boolean drawLine) {
		// The primitive old value is boxed to Boolean before it is passed with the new value.
		Boolean oldDrawLine = this.drawLine;
		this.drawLine = drawLine;
		firePropertyChangeWithCheck("Draw Line", oldDrawLine, drawLine);
	}

	public void setInterpolation(InterpolationEnum interpolation) {
		InterpolationEnum oldInterpolation = this.interpolation;
		this.interpolation = interpolation;
		firePropertyChangeWithCheck("Interpolation", oldInterpolation, interpolation);
	}

	public void setLineWidth(int lineWidth) {
		Integer oldLineWidth = this.lineWidth;
		this.lineWidth = lineWidth;
		firePropertyChangeWithCheck("Item Line Width", oldLineWidth, lineWidth);
	}

	public void setPointStyle(PointStyleEnum pointStyle) {
		PointStyleEnum oldPointStyle = this.pointStyle;
		this.pointStyle = pointStyle;
		firePropertyChangeWithCheck("Item Point Style", oldPointStyle, pointStyle);
	}

	public String getHorizontalAxisExpression() {
		return formatOutputValue(horizontalAxisExpression);
	}

	public void setHorizontalAxisExpression(String horizontalAxisExpression) {
        String oldExpression = this.horizontalAxisExpression;
        // Stored in code form; the event carries the formatted value, not the raw argument.
        this.horizontalAxisExpression = formatCodeValue(horizontalAxisExpression);
        this.firePropertyChangeWithCheck("Item Horizontal Axis Expression", oldExpression, this.horizontalAxisExpression);
    }

	@Override
	public String getObjectTypeName() {
		return "Plot Expression";
	}

}
