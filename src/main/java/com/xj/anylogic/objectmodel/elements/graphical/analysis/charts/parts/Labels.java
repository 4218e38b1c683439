/*
 * Holds how a chart draws its axis labels: where the horizontal and vertical labels go, and their
 * text color. Each setter saves the old value, stores the new one and passes both to the parent
 * chart's firePropertyChangeWithCheck under the field's @Property string. The annotations tie
 * these fields to properties in Bars and ChartArea by name, such as "Bars Direction" and "Bars
 * Relative Width". Those strings form a shared vocabulary across the parts and must be changed
 * together.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomLabel;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.AbstractChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Histogram2D;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.PieChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.Plot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.StackChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeColorChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimePlot;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.TimeStackChart;

public class Labels extends AbstractPropertyPart implements Cloneable {

	public Labels(AbstractChart parent) {
		super(parent);
	}

	// -----------------------------------------------------------------------------------------------------------------
	// "Appearance" section

	@Property("Labels Horizontal Position")
	@Label(value = LabelsRepo.HORIZONTAL_AXIS_LABELS,
			customLabel = @CustomLabel(value = LabelsRepo.AXIS_LABELS_POSITION, classes = {BarChart.class, StackChart.class}))
	@TopAdjacement(value = "Bars Relative Width", ignore = {Plot.class,TimePlot.class, TimeStackChart.class, Histogram2D.class})
	@Widget(WidgetType.X_LABELS_POSITION_COMBO)
	@Hide(names = {"Bars Direction", "Bars Direction"}, values = {HideDisableValue.UP, HideDisableValue.DOWN})
	@Section(value = SectionName.APPEARANCE_SECTION, hideFor = {PieChart.class, Histogram.class})
	@Clone
	private LabelsPositionEnum horLabelsPosition = LabelsPositionEnum.DEFAULT;

	public LabelsPositionEnum getHorLabelsPosition() {
		return horLabelsPosition;
	}

	/**
	 * Both position fields start at DEFAULT and accept any LabelsPositionEnum value without
	 * checks.
	 */
	public void setHorLabelsPosition(LabelsPositionEnum horLabelsPosition) {
		LabelsPositionEnum oldValue = this.horLabelsPosition;
		this.horLabelsPosition = horLabelsPosition;
		parent.firePropertyChangeWithCheck("Labels Horizontal Position", oldValue, horLabelsPosition);
	}

	@Property("Labels Vertical Position")
	@Label(value = LabelsRepo.VERTICAL_AXIS_LABELS,
			customLabel = @CustomLabel(value = LabelsRepo.AXIS_LABELS_POSITION, classes = {BarChart.class, StackChart.class}))
	@TopAdjacement(value = "Labels Horizontal Position",
			customAdjacement = @CustomAdjacement(classes = Histogram.class, value = "Bars Relative Width"))
	@Widget(WidgetType.Y_LABELS_POSITION_COMBO)
	@Hide(names = {"Bars Direction", "Bars Direction"}, values = {HideDisableValue.LEFT, HideDisableValue.RIGHT})
	@Section(value = SectionName.APPEARANCE_SECTION, hideFor = {PieChart.class, TimeColorChart.class})
	@Clone
	private LabelsPositionEnum verLabelsPosition = LabelsPositionEnum.DEFAULT;

	public LabelsPositionEnum getVerLabelsPosition() {
		return verLabelsPosition;
	}

	public void setVerLabelsPosition(LabelsPositionEnum verLabelsPosition) {
		LabelsPositionEnum oldValue = this.verLabelsPosition;
		this.verLabelsPosition = verLabelsPosition;
		parent.firePropertyChangeWithCheck("Labels Vertical Position", oldValue, verLabelsPosition);
	}

	/**
	 * The default 0xFF404040 is the same literal as ChartArea's grid color default, but the two
	 * are separate fields. ChartArea's grid color names "Labels Text Color" in its adjacency, so
	 * this string is referenced from there.
	 */
	@Property("Labels Text Color")
	@Label(LabelsRepo.LABELS_COLOR)
	@TopAdjacement(value = "Abstract Chart Border Color",
			customAdjacement = @CustomAdjacement(classes = {TimeStackChart.class, TimeColorChart.class}, value= "Custom Label Format"))
	@Widget(WidgetType.NO_COLOR_COLOR_EDITOR)
	@Section(value = SectionName.APPEARANCE_SECTION, hideFor = PieChart.class)
	@Clone
	private Integer textColor = 0xFF404040;


	public Integer getTextColor() {
		return textColor;
	}

	public void setTextColor(Integer textColor) {
		Integer oldValue = this.textColor;
		this.textColor = textColor;
		parent.firePropertyChangeWithCheck("Labels Text Color", oldValue, textColor);
	}

}
