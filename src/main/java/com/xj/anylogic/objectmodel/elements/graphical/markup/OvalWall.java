/*
 * Models an elliptical wall that shares its base behaviour with the other shaped walls and reports
 * itself to the engine as a circular wall. Its two radii and its circle flag carry annotations
 * that place them in the position-and-size section of the properties view. Each setter fires a
 * change event under the same name as that field's @Property value, so listeners and the property
 * source use the same keys. The Eclipse properties view gets its editor through getAdapter, which
 * builds one property source per instance on first request.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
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
import com.xj.anylogic.objectmodel.elements.graphical.ICircle;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.OvalWallPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class OvalWall extends AbstractShapedWall implements ICircle {
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.RADIUS_X_TEXT_EDITOR)
	@LeftAdjacement("x")
	@Label(LabelsRepo.RADIUS_X)
	@Dependency("Circle")
	@Property("Radius X")
	private double radiusX = 40;

	/**
	 * Vertical radius, 40 by default; its editor is disabled while Circle is true, so in circle
	 * mode only Radius X is edited.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.TEXT_EDITOR_HALF)
	@LeftAdjacement("y")
	@Label(LabelsRepo.RADIUS_Y)
	@Disable(names = "Circle", values = HideDisableValue.BOOLEAN_TRUE)
	@Property("Radius Y")
	private double radiusY = 40;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@TopAdjacement("Ground")
	@Label(LabelsRepo.CIRCLE)
	@Property("Circle")
	private boolean circle = true;

	public OvalWall() {
		super();
	}

	public OvalWall(String name) {
		super(name);
	}


	@Override
	public Object getAdapter(Class adapter) {
		// The property source is created on the first request and cached in the inherited field,
		// so later calls return the same object; any other adapter type falls through to the
		// superclass.
		if ( adapter == IPropertySource.class ) {
			if(propertySource == null)
				propertySource = new OvalWallPropertySource(this);			
			return propertySource;
		}		
		return super.getAdapter(adapter);		
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.OVAL_WALL;
	}
	
	@Override
	public String getEngineShapeClassName() {
		return "CircularWall";
	}

	public double getRadiusX() {
		return radiusX;
	}

	public double getRadiusY() {
		return radiusY;
	}

	
	public void setRadiusX(double radiusX) {
		// The old value is captured before assignment so the event carries both the previous and
		// the new radius.
		Double oldR = this.radiusX;
		this.radiusX = radiusX; 
		firePropertyChangeWithCheck("Radius X", oldR, this.radiusX);
	}

	public void setRadiusY(double radiusY) {
		Double oldR = this.radiusY;
		this.radiusY = radiusY; 
		firePropertyChangeWithCheck("Radius Y", oldR, this.radiusY);
	}

	@Override
	public boolean isCircle() {
		return circle;
	}

	@Override
	public void setCircle(boolean circle) {
		Boolean oldV = this.circle;
		this.circle = circle;
		firePropertyChangeWithCheck("Circle", oldV, this.circle);		
	}
}
