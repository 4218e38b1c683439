/*
 * Models a rectangle with rounded corners whose corner radius can be given as a number, defaulting
 * to 10, or as a code expression, defaulting to empty. It always reports the 2D-only draw mode,
 * hands the Eclipse properties view its own property source through getAdapter, and names
 * ShapeRoundedRectangle as its engine shape class. Radius changes fire Radius or Radius Code
 * events carrying the old and new values.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.RoundRectPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class RoundRectangle extends Rectangle {
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "Radius Code")
	@Property("Radius")
	@Label(LabelsRepo.CORNER_RADIUS)
	@TopAdjacement("Rotation")
	private double arcRadius = 10;

	/**
	 * Has no Section or Widget of its own; it is edited beside the numeric radius through the
	 * Radius field's dualWith attribute.
	 */
	@CodeField
	@Clone
	@Property("Radius Code")
	private String radiusCode = "";


	public RoundRectangle() {
	}

	public RoundRectangle(String name) {
		super(name);
	}

	@Override
	public ShapeDrawModeEnum getDrawMode() {
		return ShapeDrawModeEnum.SHAPE_DRAW_2D;
	}

	// Radius
	public double getArcRadius() {
		return arcRadius;
	}

	public void setArcRadius(double arcRadius) {
		double oldArcRadius = this.arcRadius;
		this.arcRadius = arcRadius;
		firePropertyChangeWithCheck("Radius", oldArcRadius, this.arcRadius);

	}

	public String getRadiusCode() {
		return formatOutputValue(radiusCode);
	}

	public void setRadiusCode(String code) {
		String oldRadiusCode = radiusCode;
		radiusCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Radius Code", oldRadiusCode, radiusCode);
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapterType) {
		// The property source is built on the first IPropertySource request and cached in the
		// inherited propertySource field, so later calls return the same instance; every other
		// adapter type goes to the superclass.
		if (adapterType == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new RoundRectPropertySource(this);
			}

			return propertySource;
		}

		return super.getAdapter(adapterType);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.ROUND_RECTANGLE_TYPE_NAME;
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeRoundedRectangle";
	}

}
