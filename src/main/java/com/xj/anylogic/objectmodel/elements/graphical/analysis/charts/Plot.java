/*
 * Adds horizontal-scale settings to AbstractPlot for an XY plot: a scale type and From and To code
 * expressions. Each setter records the old value and fires a property change under the name used
 * in the field's @Property annotation. The annotations on the three fields also place the scale
 * widgets relative to one another and disable the From and To editors according to the scale type.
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
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.IHorizontalScaleType;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.scale.ScaleTypeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.analysis.charts.PlotPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Class for 2D XY plots.
 */
public class Plot extends AbstractPlot implements IHorizontalScaleType {
	
	public Plot() {
	}

	public Plot(String name) {
		super(name);
	}

	@Override
	public Object getAdapter(Class adapter) {
		// Creates a PlotPropertySource once on the first request and reuses it; other adapter
		// types go to the superclass.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new PlotPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.PLOT_TYPE_NAME;
	}

	@Override
	public String getHorScaleFromExpression() {
		// The field holds what formatCodeValue produced from the setter's argument, and callers
		// read it back through formatOutputValue, so the value read can differ from the string
		// passed in.
		return formatOutputValue(horScaleFromExpression);
	}

	@Override
	public void setHorScaleFromExpression(String horizontalScaleFromExpression) {
		String oldExpr = this.horScaleFromExpression;
		// The event carries the stored, formatted values rather than the raw argument.
		this.horScaleFromExpression = formatCodeValue(horizontalScaleFromExpression);
		firePropertyChangeWithCheck("Chart Horizontal Scale From Code", oldExpr,
				this.horScaleFromExpression);
	}

	@Override
	public String getHorScaleToExpression() {
		return formatOutputValue(horScaleToExpression);
	}

	@Override
	public void setHorScaleToExpression(String horizontalScaleToExpression) {
		String oldExpr = this.horScaleToExpression;
		// Same conversion as for From: the value is stored through formatCodeValue, and the event
		// reports the stored values.
		this.horScaleToExpression = formatCodeValue(horizontalScaleToExpression);
		firePropertyChangeWithCheck("Chart Horizontal Scale To Code", oldExpr,
				this.horScaleToExpression);
	}
	
	@Override
	public ScaleTypeEnum getHorScaleType() {
		return horScaleType;
	}

	@Override
	public void setHorScaleType(ScaleTypeEnum horScaleType) {
		// The event name must match the @Property string on horScaleType, which the expression
		// fields' @Disable and @TopAdjacement annotations also refer to.
		ScaleTypeEnum prev = this.horScaleType;
		this.horScaleType = horScaleType;
		firePropertyChangeWithCheck("Chart Horizontal Scale Type", prev, horScaleType);
	}

	@Override
	public String getEngineShapeClassName() {
		return "Plot";
	}
	
	/**
	 * The default is "0"; the editor sits below the scale-type radio and is disabled while the
	 * scale-type property has the value named CHART_SCALE_AUTO.
	 */
	@CodeField
	@Clone
	@Section(SectionName.SCALE_SECTION)
	@Widget(WidgetType.CODE_EDITOR_150)
	@Label(LabelsRepo.FROM)
	@TopAdjacement("Chart Horizontal Scale Type")
	@Disable(names = "Chart Horizontal Scale Type", values = HideDisableValue.CHART_SCALE_AUTO)
	@Property("Chart Horizontal Scale From Code")
	private String horScaleFromExpression = "0";

	/**
	 * The default is "1"; the editor sits to the right of From and is disabled under the same
	 * scale-type condition.
	 */
	@CodeField
	@Clone
	@Section(SectionName.SCALE_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR_150, labelColumn = 0)
	@Label(LabelsRepo.TO)
	@LeftAdjacement("Chart Horizontal Scale From Code")
	@Disable(names = "Chart Horizontal Scale Type", values = HideDisableValue.CHART_SCALE_AUTO)
	@Property("Chart Horizontal Scale To Code")
	private String horScaleToExpression = "1";
	
	/**
	 * The default is AUTO; renaming its property string requires updating both expression fields'
	 * annotations and the setter's event name.
	 */
	@Clone
	@Section(SectionName.SCALE_SECTION)
	@Widget(WidgetType.SCALE_TYPE_RADIO)
	@Label(LabelsRepo.HORIZONTAL_SCALE)
	@Property("Chart Horizontal Scale Type")
	private ScaleTypeEnum horScaleType = ScaleTypeEnum.AUTO;
}
