/*
 * Model element for a histogram chart item: the inherited expression plus a title, five colors
 * (PDF, CDF, mean, low percent and high percent) and a line width. Every setter follows the same
 * pattern: keep the old value, assign the new one, then pass the @Property label with the old and
 * new values to firePropertyChangeWithCheck. getAdapter creates a
 * HistogramExpressionPropertySource on the first request and reuses it after that.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Expression;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.expression.HistogramExpressionPropertySource;

import org.eclipse.ui.views.properties.IPropertySource;

public class HistogramExpression extends Expression implements ITitledExpression {

    @Clone
    @Property("Item Title")
	private String title = "";

	/**
	 * The five colors are boxed and stay null until they are set; the no-argument constructor
	 * assigns none of them.
	 */
	@Clone
	@Property("Item Color PDF")
	private Integer colorPDF;

	@Clone
	@Property("Item Color CDF")
	private Integer colorCDF;

	@Clone
	@Property("Item Color Low Percent")
	private Integer colorLowPercent;

	@Clone
	@Property("Item Color High Percent")
	private Integer colorHighPercent;

	@Clone
	@Property("Item Color Mean")
	private Integer colorMean;

	/**
	 * A primitive with default 1, so unlike the colors it is never null.
	 */
	@Clone
	@Property("Item Line Width")
	private int lineWidth = 1;

	public HistogramExpression() {
	};

	/**
	 * The color arguments come in the order PDF, CDF, mean, low percent, high percent, which is
	 * not the field declaration order, so callers must follow this order. Line width is not a
	 * parameter and stays 1.
	 */
	public HistogramExpression(String title, String expression, Integer colorPDF,
			Integer colorCDF, Integer colorMean, Integer colorLowPercent,
			Integer colorHighPercent) {
		super(expression);
		this.title = title;
		this.colorPDF = colorPDF;
		this.colorCDF = colorCDF;
		this.colorMean = colorMean;
		this.colorLowPercent = colorLowPercent;
		this.colorHighPercent = colorHighPercent;
	}

	@Override
	public Object getAdapter(@SuppressWarnings(value = "rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			// Created only when the field is still null; later calls return the cached source.
			if (propertySource == null)
				propertySource = new HistogramExpressionPropertySource(this);
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public Integer getColorHighPercent() {
		return colorHighPercent;
	}

	public void setColorHighPercent(Integer colorHighPercent) {
		Integer oldColorHighPercent = this.colorHighPercent;
		this.colorHighPercent = colorHighPercent;
		firePropertyChangeWithCheck("Item Color High Percent", oldColorHighPercent, colorHighPercent);
	}

	public Integer getColorLowPercent() {
		return colorLowPercent;
	}

	public void setColorLowPercent(Integer colorLowPercent) {
		Integer oldColorLowPercent = this.colorLowPercent;
		this.colorLowPercent = colorLowPercent;
		firePropertyChangeWithCheck("Item Color Low Percent", oldColorLowPercent, colorLowPercent);
	}

	public Integer getColorMean() {
		return colorMean;
	}

	public void setColorMean(Integer colorMean) {
		Integer oldColorMean = this.colorMean;
		this.colorMean = colorMean;
		firePropertyChangeWithCheck("Item Color Mean", oldColorMean, colorMean);
	}

	public Integer getColorPDF() {
		return colorPDF;
	}

	public void setColorPDF(Integer colorPDF) {
		Integer oldColorPDF = this.colorPDF;
		this.colorPDF = colorPDF;
		firePropertyChangeWithCheck("Item Color PDF", oldColorPDF, colorPDF);
	}

	public Integer getColorCDF() {
		return colorCDF;
	}

	public void setColorCDF(Integer colorCDF) {
		Integer oldColorCDF = this.colorCDF;
		this.colorCDF = colorCDF;
		firePropertyChangeWithCheck("Item Color CDF", oldColorCDF, colorCDF);
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int lineWidth) {
		// The int old value is boxed to Integer before it is passed with the new value.
		Integer oldLineWidth = this.lineWidth;
		this.lineWidth = lineWidth;
		firePropertyChangeWithCheck("Item Line Width", oldLineWidth, lineWidth);
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getObjectTypeName() {
		return "Histogram Expression";
	}

	@Override
	public void setTitle(String title) {
        // Uses the same "Item Title" label as ColoredExpression.
        String oldTitle = this.title;
		this.title = title;
        firePropertyChangeWithCheck("Item Title", oldTitle, title);
	}

}
