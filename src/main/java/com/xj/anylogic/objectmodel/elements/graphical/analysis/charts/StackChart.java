/*
 * Models a stacked chart element that holds a scale type, a "scale to" code expression and a Bars
 * part, and hands the UI a property source. Each setter keeps the old value, stores the new one
 * and fires a change event. The event key is the same string as the field's @Property name, so
 * listeners and the property sheet use one name per setting.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts.Bars;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.StackChartPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.ErrorHandlingUtils;

import org.eclipse.ui.views.properties.IPropertySource;

public class StackChart extends AbstractOrdinaryChart implements IBars {

	@CodeField
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CODE_EDITOR_150)
	@TopAdjacement("Chart Scale Type")
	@Disable(names = {"Chart Scale Type", "Chart Scale Type"}, 
			values = {HideDisableValue.CHART_SCALE_AUTO, 
					HideDisableValue.CHART_SCALE_HUNDRED_PERCENTS}
	)
	@Label(LabelsRepo.TO)
	@Property("Chart Scale To Code")
	private String scaleToExpression = "1";
	
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHART_SCALE_RADIO)
	@Label(LabelsRepo.SCALE)
	@Property("Chart Scale Type")
	private ScaleTypeEnum scaleType = ScaleTypeEnum.AUTO;
	
	/**
	 * Final and built with this chart as its owner.
	 */
	@ComplexProperty
	private final Bars bars = new Bars(this);

	public StackChart() {
		super();
	}

	public StackChart(String name) {
		super(name);
	}

	/**
	 * Creates the StackChartPropertySource on first request and caches it in the inherited
	 * propertySource field, so later calls return that same object. Other adapter types go to the
	 * superclass.
	 */
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new StackChartPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
	
	@Override
	public String getObjectTypeName() {
		return UiStrings.STACK_CHART_TYPE_NAME;
	}
	
	public String getScaleToExpression() {
		return formatOutputValue(scaleToExpression);
	}
	
	public ScaleTypeEnum getScaleType() {
		return scaleType;
	}

	/**
	 * The old raw value is kept first so the event carries the stored forms before and after; the
	 * new value is stored only after formatCodeValue, and the getter reads it back through
	 * formatOutputValue.
	 */
	public void setScaleToExpression(String scaleToExpression) {
		String oldValue = this.scaleToExpression;
		this.scaleToExpression = formatCodeValue(scaleToExpression);
		firePropertyChangeWithCheck("Chart Scale To Code", oldValue, this.scaleToExpression);
	}

	public void setScaleType(ScaleTypeEnum scaleType) {
		ScaleTypeEnum oldValue = this.scaleType;
		this.scaleType = scaleType;
		firePropertyChangeWithCheck("Chart Scale Type", oldValue, scaleType);
	}
	
	@Override
	public Bars getBars() {
		return bars;
	}
	
	@Override
	public String getEngineShapeClassName() {
		return "StackChart";
	}
	
	/**
	 * After the superclass clone, the Bars fields are copied into the clone's Bars. An
	 * IllegalAccessException from CloneSupport is logged to the core plugin and null is returned,
	 * so callers must handle a null clone.
	 */
	@Override
	public Object clone() {
		try {
			StackChart clone = (StackChart) super.clone();
			CloneSupport.cloneFields(getBars(), clone.getBars());
			return clone;
		} catch (IllegalAccessException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
			return null;
		}
	}
}
