/*
 * Supplies the property-sheet entries and default values for a bar chart, on top of the
 * ordinary-chart chain. getPropertyDescriptors offers at most two General entries, "Show label"
 * and "PublicElement". Each is offered only when the inherited isPropertySet check reports it as
 * set. setDefaultPropertyValues fills the inherited defaultPropertyValues map with baseline
 * settings for labels, colours and persistence. Writes to "Embedded Icon" are handled by the chart
 * base.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.LabelsPositionEnum;
import com.xj.anylogic.diagram.PropertyCategories;
import com.xj.anylogic.util.ColorTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class BarChartPropertySource extends AbstractOrdinaryChartPropertySource<BarChart> {

	public BarChartPropertySource(BarChart chart) {
		super(chart);
	}

	/**
	 * Builds the descriptor array from the two set checks, so it holds zero, one or two entries.
	 * It is never null.
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		List<IPropertyDescriptor> propertyDescriptors = new ArrayList<>();

		// The order of the checks fixes the order in the sheet, with "Show label" ahead of
		// "PublicElement" whenever both appear.
		if (isPropertySet("Show label")) {
			propertyDescriptors.add(formPropertyDescriptor("Show label", PropertyCategories.GENERAL));
		}
		if (isPropertySet("PublicElement")) {
			propertyDescriptors.add(formPropertyDescriptor("PublicElement", PropertyCategories.GENERAL));
		}

		// Because the array is sized to the list, toArray fills and returns that same array. For
		// example, with only "PublicElement" set, the result has length 1.
		IPropertyDescriptor[] _propertyDescriptors = new IPropertyDescriptor[propertyDescriptors.size()];
		_propertyDescriptors = propertyDescriptors.toArray(_propertyDescriptors);

		return _propertyDescriptors;
	}

	/**
	 * Only puts entries into the inherited map. Colour entries are computed from UtilitiesColor
	 * constants at call time.
	 */
	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		// Both abstract-chart colours default to null rather than a colour value, unlike the
		// chart-area colours below.
		defaultPropertyValues.put("Abstract Chart Background Color", null);
		defaultPropertyValues.put("Abstract Chart Border Color", null);
		defaultPropertyValues.put("Persistent", true);
		// Colour defaults are stored as the integers produced by ColorTools.getIntegerArgb, not as
		// colour objects.
		defaultPropertyValues.put("Chart Area Background Color", ColorTools.getIntegerArgb(UtilitiesColor.white));
		defaultPropertyValues.put("Chart Area Border Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
		defaultPropertyValues.put("Legend Text Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
		// Both label axes start at LabelsPositionEnum.DEFAULT.
		defaultPropertyValues.put("Labels Horizontal Position", LabelsPositionEnum.DEFAULT);
		defaultPropertyValues.put("Labels Vertical Position", LabelsPositionEnum.DEFAULT);
		defaultPropertyValues.put("Labels Text Color", ColorTools.getIntegerArgb(UtilitiesColor.darkGray));
		defaultPropertyValues.put("Chart Area Grid Color", ColorTools.getIntegerArgb(UtilitiesColor.darkGray));
	}

}
