/*
 * Holds the bar settings of one chart: its direction and its relative width. Each field is tied to
 * a @Property name string. Every setter saves the old value, stores the new one, then calls the
 * parent chart's firePropertyChangeWithCheck with that same name string. The parent must therefore
 * be set before any setter runs.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeColorChart;

/**
 * Bar related properties of a chart.
 */
public class Bars extends AbstractPropertyPart implements Cloneable {

	public Bars(AbstractChart parent) {
		super(parent);
	}

	/**
	 * The field initializer sets UP before this body runs, so the direction passed here replaces
	 * that default.
	 */
	public Bars(AbstractChart parent, DirectionEnum direction) {
		super(parent);
		this.direction = direction;
	}

	// -----------------------------------------------------------------------------------------------------------------
	// Appearance properties


	/**
	 * Bars Direction
	 */

	@Property("Bars Direction")
	@Label(LabelsRepo.BARS_DIRECTION)
	@Widget(WidgetType.CHART_DIRECTION_RADIO)
	@Section(value = SectionName.APPEARANCE_SECTION, hideFor = {TimeColorChart.class, Histogram.class})
	@Clone
	private DirectionEnum direction = DirectionEnum.UP;

	public DirectionEnum getDirection() {
		return this.direction;
	}

	public void setDirection(DirectionEnum direction) {
		DirectionEnum oldValue = this.direction;
		this.direction = direction;
		parent.firePropertyChangeWithCheck("Bars Direction", oldValue, direction);
	}

	@TopAdjacement(value = "Bars Direction", ignore = {TimeColorChart.class, Histogram.class})
	@Property("Bars Relative Width")
	@Label(LabelsRepo.BARS_RELATIVE_WIDTH)
	@Widget(WidgetType.SCALE)
	@Section(SectionName.APPEARANCE_SECTION)
	@Clone
	private double relativeWidth = 0.8;

	public double getRelativeWidth() {
		return relativeWidth;
	}

	public void setRelativeWidth(double relativeWidth) {
		// Both ends are allowed, so 0.0 and 1.0 pass, while 1.2 throws before the field changes,
		// so no change event is sent for a rejected value.
		if(relativeWidth < 0.0 || relativeWidth > 1.0)
			throw new IllegalArgumentException("Illegal relative width provided");
		Double oldValue = this.relativeWidth;
		this.relativeWidth = relativeWidth;
		parent.firePropertyChangeWithCheck("Bars Relative Width", oldValue, relativeWidth);
	}

}
