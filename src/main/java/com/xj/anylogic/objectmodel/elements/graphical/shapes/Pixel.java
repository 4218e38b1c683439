/*
 * Models a single-pixel shape whose only state of its own is a color and its code-expression
 * counterpart, which start as a fixed color literal and an empty string. Its draw mode is fixed at
 * 2D, its property sheet comes from a lazily created PixelPropertySource, and both color getters
 * are marked @CodeGenMethod.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.PixelPropertySource;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.ui.views.properties.IPropertySource;

public class Pixel extends AbstractShape implements IColorable {
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.COLOR_EDITOR_DUAL, dualWith = "Color Code")
	@Label(LabelsRepo.COLOR)
	@Property("Color")
	private Integer color;
	{
		color = 0xff000000;
	}

	/**
	 * Found by the color editor through its dualWith name Color Code, so this property name must
	 * stay unchanged.
	 */
	@CodeField
	@Clone
	@Property("Color Code")
	private String colorCode;
	{
		colorCode = "";
	}

	public Pixel() {
	}

	public Pixel(String name) {
		super(name);
	}

	/**
	 * Returns 2D regardless of any state the superclass holds.
	 */
	@Override
	public ShapeDrawModeEnum getDrawMode() {
		return ShapeDrawModeEnum.SHAPE_DRAW_2D;
	}

	@Override
	public Object getAdapter(Class c) {
		// Creates the PixelPropertySource once and caches it in the inherited propertySource
		// field. Other adapter classes go to the superclass.
		if (c == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new PixelPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(c);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapePixel";
	}

	@Override
	public String getObjectTypeName() {
		// Unlike Oval and Rectangle, no ModelUtilities suffix is appended.
		return UiStrings.PIXEL;
	}

	@Override
	@CodeGenMethod
	public Integer getColor() {
		return color;
	}

	@Override
	public void setColor(Integer color) {
		// Fires under Color, the same name the color field's @Property uses.
		Integer oldColor = this.color;
		this.color = color;
		firePropertyChangeWithCheck("Color", oldColor, this.color);
	}

	@Override
	@CodeGenMethod
	public String getColorCode() {
		return formatOutputValue(this.colorCode);
	}

	@Override
	public void setColorCode(String colorCode) {
		String oldValue = this.colorCode;
		this.colorCode = colorCode;
		firePropertyChangeWithCheck("Color Code", oldValue, this.colorCode);
	}
}
