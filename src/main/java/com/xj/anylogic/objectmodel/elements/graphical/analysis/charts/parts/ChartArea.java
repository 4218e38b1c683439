/*
 * Holds the geometry and colors of a chart's plotting area: its offsets, width, height, and
 * background, border and grid colors. Colors are kept as packed ARGB Integers such as
 * Color.BLACK.getRGB(), and sizes and offsets as doubles. Each setter records the old value,
 * assigns the new one and hands both to the parent chart's firePropertyChangeWithCheck under the
 * property's @Property string. The adjacency annotations link the fields by those strings into a
 * chain. Y Offset names X Offset, Background Color names Y Offset and Border Color names
 * Background Color, while Height and Width are left-adjacent to Y Offset and X Offset.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts;

import java.awt.Color;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeStackChart;

public class ChartArea extends AbstractPropertyPart implements Cloneable {

	public ChartArea(AbstractChart parent) {
		super(parent);
	}

	@Property("Chart Area Background Color")
	@Label(LabelsRepo.BACKGROUND_COLOR)
	@TopAdjacement("Chart Area Y Offset")
	@Widget(WidgetType.COLOR_EDITOR_SINGLE)
	@Section(value = SectionName.CHART_AREA_SECTION)
	@Clone
	private Integer backgroundColor = -1;

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Integer backgroundColor) {
		Integer oldValue = this.backgroundColor;
		this.backgroundColor = backgroundColor;
		parent.firePropertyChangeWithCheck("Chart Area Background Color", oldValue, backgroundColor);
	}

	@Property("Chart Area Border Color")
	@Label(LabelsRepo.BORDER_COLOR)
	@TopAdjacement("Chart Area Background Color")
	@Widget(WidgetType.NO_LINE_COLOR_EDITOR)
	@Section(value = SectionName.CHART_AREA_SECTION)
	@Clone
	private Integer borderColor = Color.BLACK.getRGB();

	public Integer getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Integer borderColor) {
		Integer oldValue = this.borderColor;
		this.borderColor = borderColor;
		parent.firePropertyChangeWithCheck("Chart Area Border Color", oldValue, borderColor);
	}

	/**
	 * Unlike the other fields here, the grid color belongs to the appearance section and is hidden
	 * for PieChart. Its adjacency names "Labels Text Color" from Labels, or "Abstract Chart Border
	 * Color" for TimeStackChart and TimeColorChart, so those property names must stay in step with
	 * this one.
	 */
	@Property("Chart Area Grid Color")
	@Label(LabelsRepo.GRID_COLOR)
	@TopAdjacement(value = "Labels Text Color",
			customAdjacement = @CustomAdjacement(value = "Abstract Chart Border Color", classes = {TimeStackChart.class, TimeColorChart.class}))
	@Widget(WidgetType.NO_FILL_COLOR_EDITOR)
	@Section(value = SectionName.APPEARANCE_SECTION, hideFor = PieChart.class)
	@Clone
	private Integer gridColor = 0xFF404040;

	public Integer getGridColor() {
		return gridColor;
	}

	public void setGridColor(Integer gridColor) {
		Integer oldValue = this.gridColor;
		this.gridColor = gridColor;
		parent.firePropertyChangeWithCheck("Chart Area Grid Color", oldValue, gridColor);
	}

	// -----------------------------------------------------------------------------------------------------------------
	// "Chart Area" section


	@Property("Chart Area Height")
	@LeftAdjacement("Chart Area Y Offset")
	@Label(LabelsRepo.HEIGHT)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Section(SectionName.CHART_AREA_SECTION)
	@Clone
	private double height = 120;

	public double getHeight() {
		return height;
	}

	/**
	 * No range check is made here, unlike Bars.setRelativeWidth, so any double, including zero or
	 * a negative value, is stored and reported; the same holds for width and both offsets.
	 */
	public void setHeight(double height) {
		// The old value is boxed to Double before the field is overwritten, so the change
		// notification carries the value from before this call.
		Double oldValue = this.height;
		this.height = height;
		parent.firePropertyChangeWithCheck("Chart Area Height", oldValue, height);
	}

	@Property("Chart Area Width")
	@LeftAdjacement("Chart Area X Offset")
	@Label(LabelsRepo.WIDTH)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Section(SectionName.CHART_AREA_SECTION)
	@Clone
	private double width = 180;

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		Double oldValue = this.width;
		this.width = width;
		parent.firePropertyChangeWithCheck("Chart Area Width", oldValue, width);
	}

	@Property("Chart Area X Offset")
	@Label(LabelsRepo.X_OFFSET)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Section(SectionName.CHART_AREA_SECTION)
	@Clone
	private double xOffset = 50;

	public double getXOffset() {
		return xOffset;
	}

	public void setXOffset(double xOffset) {
		Double oldValue = this.xOffset;
		this.xOffset = xOffset;
		parent.firePropertyChangeWithCheck("Chart Area X Offset", oldValue, xOffset);
	}

	@Property("Chart Area Y Offset")
	@TopAdjacement("Chart Area X Offset")
	@Label(LabelsRepo.Y_OFFSET)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@Section(SectionName.CHART_AREA_SECTION)
	@Clone
	private double yOffset = 30;

	public double getYOffset() {
		return yOffset;
	}

	public void setYOffset(double yOffset) {
		Double oldValue = this.yOffset;
		this.yOffset = yOffset;
		parent.firePropertyChangeWithCheck("Chart Area Y Offset", oldValue, yOffset);
	}

}
