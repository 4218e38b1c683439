/*
 * RectangleWall is a wall shape with width and height on top of the shaped-wall base. Both sizes
 * carry editor annotations that place them in the position-and-size section next to x and y.
 * Setters store the value and fire a change event whose name matches the field's @Property.
 * getAdapter lazily builds one cached property source, and the class reports the engine class name
 * "RectangularWall".
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.RectangleWallPropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class RectangleWall extends AbstractShapedWall {
	
	/**
	 * Width, 80 by default. Its half-width editor sits to the right of the x field.
	 */
	@Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @LeftAdjacement("x")
	@Label(LabelsRepo.WIDTH)
	@Property("Width")
	private double width = 80.0;
	
	/**
	 * Height, 120 by default. Its half-width editor sits to the right of the y field.
	 */
	@Clone
    @Section(SectionName.POSITION_AND_SIZE_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @LeftAdjacement("y")
	@Label(LabelsRepo.HEIGHT)
	@Property("Height")
	private double height = 120.0;
	
	public RectangleWall() {}

	public RectangleWall(String name) {
		super(name);
	}
	
	
	@Override
	public Object getAdapter(Class adapter) {
		// The property source is created on the first request and cached in the inherited field.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new RectangleWallPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
    public String getObjectTypeName() {
	    return UiStrings.RECTANGLE_WALL;
    }


	@Override
    public String getEngineShapeClassName() {
	    return "RectangularWall";
    }
    
    public double getWidth() {
		return width;
	}
	
	public void setWidth(double width) {
		double oldWidth = this.width;
		this.width = width;
		// The event name "Width" must stay equal to the @Property name so listeners tied to that
		// property react. The old value is read before the assignment so the event gets both
		// values.
		firePropertyChangeWithCheck("Width", oldWidth, width);
	}

	public double getHeight() {
		return height;
	}
	
	
	public void setHeight(double height) {
		double oldHeight = this.height;
		this.height = height;
		// Fires under "Height", matching the field's @Property, with the value saved before the
		// assignment as the old value.
		firePropertyChangeWithCheck("Height", oldHeight, height);
	}


}
