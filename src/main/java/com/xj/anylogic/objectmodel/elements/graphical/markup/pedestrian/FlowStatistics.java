/*
 * Holds the editor-side settings of a flow statistics marker drawn as a ground line: a label
 * offset (dX, dY) and the direction to count. The field annotations place each setting in a
 * section and widget of the properties sheet, and getAdapter supplies the property source that
 * reads them. Each setter fires a change event named like the field's @Property string. For code
 * generation, the class names its runtime shape class and the "onDestroy" method to call when the
 * runtime shape is destroyed.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IOffset;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.IEngineDestroyableClass;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractGroundLineElement;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.FlowStatisticsPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.ui.views.properties.IPropertySource;

public class FlowStatistics extends AbstractGroundLineElement implements IOffset, IEngineDestroyableClass {

	/**
	 * Horizontal label offset, edited in a half-width text box next to "x"; it starts at 0, so a
	 * new marker's label sits straight above or below its anchor.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("x")
	@Label(LabelsRepo.DX)
	@Property("dX")
	private double dX = 0;
	/**
	 * Vertical label offset, edited next to "y"; it defaults to 70.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("y")
	@Label(LabelsRepo.DY)
	@Property("dY")
	private double dY = 70;
	/**
	 * Which flow direction is counted; it starts as left and is picked from the direction combo.
	 */
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(WidgetType.PED_FLOW_STAT_DIRECTION_COMBO)
	@Label(LabelsRepo.DIRECTION)
	@Property("FlowStatistics Direction")
	private FlowStatisticsDirectionEnum direction = FlowStatisticsDirectionEnum.left;


	public FlowStatistics() {
		super();
	}

	public FlowStatistics(String name) {
		super(name);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new FlowStatisticsPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.FLOW_STATISTICS;
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "com.xj.anylogic.engine.markup.PedFlowStatistics";
	}

	@Override
	public double getDX() {
		return dX;
	}

	@Override
	public void setDX(double dX) {
		// The old primitive is boxed so it can travel as an Object in the change event with the
		// new value.
		final Double old = this.dX;
		this.dX = dX;
		firePropertyChangeWithCheck("dX", old, this.dX);
	}

	@Override
	public double getDY() {
		return dY;
	}

	@Override
	public void setDY(double dY) {
		final Double old = this.dY;
		this.dY = dY;
		firePropertyChangeWithCheck("dY", old, this.dY);
	}

	public FlowStatisticsDirectionEnum getDirection() {
		return direction;
	}

	public void setDirection(FlowStatisticsDirectionEnum direction) {
		// The previous direction is kept so that listeners receive both old and new values under
		// the @Property name.
		FlowStatisticsDirectionEnum tmp = this.direction;
		this.direction = direction;
		firePropertyChangeWithCheck("FlowStatistics Direction", tmp, this.direction);
	}

	/**
	 * @see IEngineDestroyableClass#getEngineDestroyMethodName()
	 */
	@Override
	public String getEngineDestroyMethodName() {
		// Marked through IEngineDestroyableClass, so the runtime shape gets an "onDestroy" call
		// when it is destroyed.
		return "onDestroy";
	}
}
