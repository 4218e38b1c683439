/*
 * Models a time stack chart element that adds a vertical scale to the time chart base: a scale
 * type plus "from" and "to" code expressions. It also serves a TimeStackChartPropertySource. Each
 * setter keeps the old value, stores the new one and fires a change event keyed by the field's
 * @Property name. The to expression goes through formatCodeValue and formatOutputValue. The from
 * expression is stored and returned unchanged.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.TimeStackChartPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class TimeStackChart extends AbstractTimeChart {

	/**
	 * Upper vertical bound, default "1". It sits to the left of the from code and is disabled when
	 * the vertical scale type is AUTO.
	 */
	@CodeField
	@Clone
	@Section(SectionName.SCALE_SECTION)
	@Widget(WidgetType.CODE_EDITOR_150)
	@Label(LabelsRepo.TO)
	@LeftAdjacement("Chart Vertical Scale From Code")
	@Disable(names = {"Chart Vertical Scale Type"}, 
			values = {HideDisableValue.CHART_SCALE_AUTO})
	@Property("Chart Vertical Scale To Code")
	private String verScaleToExpression = "1";
	
	@CodeField
	@Clone
	@Section(SectionName.SCALE_SECTION)
	@Widget(WidgetType.CODE_EDITOR_150)
	@Label(LabelsRepo.FROM)
	@TopAdjacement("Chart Vertical Scale Type")
	@Disable(names = {"Chart Vertical Scale From Code"}, 
			values = {HideDisableValue.ALWAYS})
	@Property("Chart Vertical Scale From Code")
	private String verScaleFromExpression = "0";
	
	/**
	 * Vertical scale type, default AUTO, placed under the time window expression in the scale
	 * section.
	 */
	@Clone
	@Section(SectionName.SCALE_SECTION)
	@Widget(WidgetType.CHART_SCALE_RADIO)
	@Label(LabelsRepo.VERTICAL_SCALE)
	@TopAdjacement("Time Window Expression Code")
	@Property("Chart Vertical Scale Type")
	private ScaleTypeEnum verScaleType = ScaleTypeEnum.AUTO;
	

	public TimeStackChart() {
		super();
	}

	public TimeStackChart(String name) {
		super(name);
	}

	/**
	 * Lazily creates and caches the TimeStackChartPropertySource; other adapter types go to the
	 * superclass.
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new TimeStackChartPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.TIME_STACK_CHART_TYPE_NAME;
	}
	
	public void setVerScaleToExpression(String verScaleToExpression) {
		String oldValue = this.verScaleToExpression;
		// The event carries the formatted stored value, which is also what the getter formats back
		// out.
		this.verScaleToExpression = formatCodeValue(verScaleToExpression);
		firePropertyChangeWithCheck("Chart Vertical Scale To Code", oldValue, 
				this.verScaleToExpression);
	}
	
	public void setVerScaleType(ScaleTypeEnum verScaleType) {
		ScaleTypeEnum oldValue = this.verScaleType;
		this.verScaleType = verScaleType;
		firePropertyChangeWithCheck("Chart Vertical Scale Type", oldValue, 
				verScaleType);		
	}
	
	public String getVerScaleToExpression() {
		return formatOutputValue(verScaleToExpression);
	}
	
	public ScaleTypeEnum getVerScaleType() {
		return verScaleType;
	}
	
	@Override
	public String getEngineShapeClassName() {
		return "TimeStackChart";
	}
	
	public String getVerScaleFromExpression() {
		return verScaleFromExpression;
	}

	public void setVerScaleFromExpression(String verScaleFromExpression) {
		String oldValue = this.verScaleFromExpression;
		// Stored as given, with no formatCodeValue step, and returned as is by its getter.
		this.verScaleFromExpression = verScaleFromExpression;
		firePropertyChangeWithCheck("Chart Vertical Scale From Code", 
				oldValue, this.verScaleFromExpression);
	}
}
