/*
 * Property source for a pie chart, built directly on the chart base. It exposes "Show label" and
 * "PublicElement" under General when each is reported as set. Its defaults are a smaller set than
 * the other charts: no label-position, label-text or grid entries. "Embedded Icon" writes are
 * handled by the chart base.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class PieChartPropertySource extends AbstractChartPropertySource<PieChart> {

	public PieChartPropertySource(PieChart chart) {
		super(chart);
	}

	/**
	 * Produces zero to two descriptors, with "Show label" first. An empty array, not null, is
	 * returned when neither is set.
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> propertyDescriptors = new ArrayList<>();

		if (isPropertySet("Show label")) {
			propertyDescriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		if (isPropertySet("PublicElement")) {
			propertyDescriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		}

		// The list size sets the array length, so toArray returns this same array filled in order.
		IPropertyDescriptor[] _propertyDescriptors = new IPropertyDescriptor[propertyDescriptors.size()];
		_propertyDescriptors = propertyDescriptors.toArray(_propertyDescriptors);

		return _propertyDescriptors;
	}

	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		// Both abstract-chart colours default to null.
		defaultPropertyValues.put("Abstract Chart Background Color", null);
		defaultPropertyValues.put("Abstract Chart Border Color", null);
		defaultPropertyValues.put("Persistent", true);
		// The area background is white and its border and the legend text are black, all stored as
		// ints from ColorTools.getIntegerArgb.
		defaultPropertyValues.put("Chart Area Background Color", ColorTools.getIntegerArgb(UtilitiesColor.white));
		defaultPropertyValues.put("Chart Area Border Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
		defaultPropertyValues.put("Legend Text Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
	}

}
