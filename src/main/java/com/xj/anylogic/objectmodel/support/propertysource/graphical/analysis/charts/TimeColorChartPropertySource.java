/*
 * Default values for a time colour chart, on the chart base. Unlike the other chart sources here,
 * it keeps the inherited getPropertyDescriptors, so it adds no General entries of its own. Its
 * defaults match the label, colour and persistence baseline of the bar chart, and "Embedded Icon"
 * writes go through the chart base.
 */
package com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts;

import com.xj.anylogic.engine.presentation.UtilitiesColor;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.LabelsPositionEnum;
import com.xj.anylogic.util.ColorTools;

public class TimeColorChartPropertySource extends AbstractChartPropertySource<TimeColorChart> {

	public TimeColorChartPropertySource(TimeColorChart chart) {
		super(chart);
	}

	/**
	 * Only writes into the inherited defaultPropertyValues map. Colour entries are derived from
	 * UtilitiesColor constants when this runs.
	 */
	@Override
	protected void setDefaultPropertyValues() {
		defaultPropertyValues.put("Show label", false);
		defaultPropertyValues.put("PublicElement", true);
		// These two colour defaults are null, whereas the chart-area colours get concrete values.
		defaultPropertyValues.put("Abstract Chart Background Color", null);
		defaultPropertyValues.put("Abstract Chart Border Color", null);
		defaultPropertyValues.put("Persistent", true);
		// Colours are stored as integers from ColorTools.getIntegerArgb rather than colour
		// objects.
		defaultPropertyValues.put("Chart Area Background Color", ColorTools.getIntegerArgb(UtilitiesColor.white));
		defaultPropertyValues.put("Chart Area Border Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
		defaultPropertyValues.put("Legend Text Color", ColorTools.getIntegerArgb(UtilitiesColor.black));
		// Horizontal and vertical label positions start at LabelsPositionEnum.DEFAULT.
		defaultPropertyValues.put("Labels Horizontal Position", LabelsPositionEnum.DEFAULT);
		defaultPropertyValues.put("Labels Vertical Position", LabelsPositionEnum.DEFAULT);
		defaultPropertyValues.put("Labels Text Color", ColorTools.getIntegerArgb(UtilitiesColor.darkGray));
		defaultPropertyValues.put("Chart Area Grid Color", ColorTools.getIntegerArgb(UtilitiesColor.darkGray));
	}

}
