/*
 * Models a time plot element that adds three settings to the plot base: a time window code
 * expression, a time axis label format and a custom label pattern. It also serves a
 * TimePlotPropertySource. Each setter fires a change event with the old and new values, keyed by
 * the same name as the field's @Property annotation.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.TimePlotPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class TimePlot extends AbstractPlot implements ITimeChart {

	/**
	 * Code for the time window length, default "100". It is stored through formatCodeValue and
	 * returned through formatOutputValue.
	 */
	@CodeField
	@Clone
	@Section(SectionName.SCALE_SECTION)
	@Widget(WidgetType.CODE_EDITOR_150)
	@Label(LabelsRepo.TIME_WINDOW)
	@Property("Time Window Expression Code")
	private String timeWindowExpression = "100";
	
	/**
	 * Placed under the labels vertical position setting in the appearance section; the default is
	 * model time units.
	 */
	@Clone
	@Section(SectionName.APPEARANCE_SECTION)	
	@Widget(WidgetType.LABEL_FORMAT_COMBO)
	@Label(LabelsRepo.TIME_AXIS_FORMAT)
	@TopAdjacement("Labels Vertical Position")
	@Property("Label Format")
	private LabelFormatEnum labelFormat = LabelFormatEnum.MODEL_TIME_UNITS;
	
	@Clone
	@Section(SectionName.APPEARANCE_SECTION)
	@Widget(WidgetType.SIMPLE_TEXT_EDITOR)
	@Label(LabelsRepo.CUSTOM)
	@TopAdjacement("Label Format")
	@Hide(names = {"Label Format", "Label Format", "Label Format", "Label Format"}, 
	values = {HideDisableValue.LABEL_FORMAT_DATE_DATE_AND_TIME, 
						HideDisableValue.LABEL_FORMAT_DATE_DATE_ONLY, 
						HideDisableValue.LABEL_FORMAT_DATE_TIME_ONLY, 
						HideDisableValue.LABEL_FORMAT_TIME_UNITS})
	@Property("Custom Label Format")
	private String customLabelFormat = "dd.MM.yyyy HH:mm:ss"; //$NON-NLS-1$
	
	public TimePlot() {
		super();
	}

	public TimePlot(String name) {
		super(name);		
	}

	/**
	 * Creates the TimePlotPropertySource on first use and caches it in the inherited field; other
	 * adapter types go to the superclass.
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new TimePlotPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.TIME_PLOT_TYPE_NAME;
	}
	
	@Override
	public String getTimeWindowExpression() {
		return formatOutputValue(timeWindowExpression);
	}
	
	@Override
	public void setTimeWindowExpression(String timeWindowExpression) {
		String oldValue = this.timeWindowExpression;
		// The event carries the formatted stored value, not the raw argument.
		this.timeWindowExpression = formatCodeValue(timeWindowExpression);	
		firePropertyChangeWithCheck("Time Window Expression Code", oldValue, 
				this.timeWindowExpression);
	}
	
	@Override
	public String getEngineShapeClassName() {
		return "TimePlot";
	}
	
	@Override
	public LabelFormatEnum getLabelFormat() {
		return labelFormat;
	}

	@Override
	public void setLabelFormat(LabelFormatEnum labelFormat) {
		LabelFormatEnum oldValue = this.labelFormat;
		this.labelFormat = labelFormat;
		this.firePropertyChangeWithCheck("Label Format", oldValue, labelFormat);
	}
	
	@Override
	public String getCustomLabelFormat() {
		return customLabelFormat;
	}

	@Override
	public void setCustomLabelFormat(String customLabelFormat) {
		// The pattern is stored as given, with no formatting, unlike the time window expression.
		String oldValue = this.customLabelFormat;
		this.customLabelFormat = customLabelFormat;
		this.firePropertyChangeWithCheck("Custom Label Format", oldValue, customLabelFormat);
	}
}
