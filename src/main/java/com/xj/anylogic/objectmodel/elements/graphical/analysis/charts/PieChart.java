/*
 * Defines the pie chart model element on top of AbstractOrdinaryChart, adding only its type name,
 * the engine class name "PieChart" and a lazily created PieChartPropertySource.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.PieChartPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class PieChart extends AbstractOrdinaryChart {
	public PieChart() {
	}

	public PieChart(String name) {
		super(name);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.PIE_CHART_TYPE_NAME;
	}
	
	@Override
	public String getEngineShapeClassName() {
		return "PieChart";
	}
	
	@Override
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter) {
		// The property source is created on the first request and cached in the inherited field;
		// other adapters are passed to the superclass.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new PieChartPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
}
