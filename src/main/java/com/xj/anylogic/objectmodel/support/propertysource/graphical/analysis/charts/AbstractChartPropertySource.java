/*
 * Common property-source base for charts. Reads of custom properties go to the graphical-element
 * base unchanged. Writes of "Embedded Icon" are first applied to the chart, and the base then
 * still receives the same name and value.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.AbstractAnalysisElementPropertySource;

/**
 * 抽象图表
 */
public abstract class AbstractChartPropertySource<T extends AbstractChart>
        extends AbstractAnalysisElementPropertySource<T> {

    public AbstractChartPropertySource(T chart) {
        super(chart);
    }

	@Override
	protected Object getCustomPropertyValue(String propertyName) {
		return super.getCustomPropertyValue(propertyName);
	}

	@Override
	protected boolean setCustomPropertyValue(String propertyName, Object value) {
		// Stays false throughout, so the value returned below is always the base call's result,
		// even when "Embedded Icon" was handled here.
		boolean setCompleted = false;

		if ("Embedded Icon".equals(propertyName)) {
			// The cast throws ClassCastException for a non-Boolean value, and that happens before
			// the base call is reached.
			element.setEmbeddedIcon((Boolean) value);
		}

		setCompleted = setCompleted || super.setCustomPropertyValue(propertyName, value);
		return setCompleted;
	}
}
