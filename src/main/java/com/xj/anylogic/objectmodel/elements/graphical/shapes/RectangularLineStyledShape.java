/*
 * Holds the width, height and Z-scale expression shared by rectangle-like line-styled shapes,
 * defaulting to 80 by 60 with an empty Z-scale code. Each setter captures the old value, assigns
 * the new one and then calls the inherited firePropertyChangeWithCheck with the same name as the
 * field's @Property annotation, so the event carries both values. The Z-scale code passes through
 * formatCodeValue on write and formatOutputValue on read, while width and height are stored
 * exactly as given.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.IScaled3DCode;
import com.xj.anylogic.util.CodeField;

public abstract class RectangularLineStyledShape extends AbstractLineStyledShape implements IScaled3DCode {

	public RectangularLineStyledShape() {
	}

	public RectangularLineStyledShape(String name) {
		super(name);
	}

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "Width Code")
	@Property("Width")
	@Label(LabelsRepo.WIDTH)
	@LeftAdjacement("x")
	private double width = 80;
	
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "Height Code")
	@Property("Height")
	@Label(LabelsRepo.HEIGHT)
	@LeftAdjacement("y")
	private double height = 60;

	/**
	 * Backs the IScaled3DCode contract; hideFor keeps this editor out of the position-and-size
	 * section for RoundRectangle, which only draws in 2D, and the Disable rule ties whether it can
	 * be edited to the Embedded Icon, Shape Draw Mode and Persistent properties.
	 */
	@Clone
	@CodeField
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = RoundRectangle.class)
	@Widget(WidgetType.CODE_EDITOR)
	@Property("Z Scale Code")
	@Label(LabelsRepo.SCALE_Z)
	@TopAdjacement("Y Scale Code")
	@Disable(ruleConditions = {
			@RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = RuleEnum.IS_PERSISTENT)
	})
	private String scaleZCode = "";


	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	//Width
	public void setWidth(double width) {
		// The old value is read before the assignment so the event can report both; no range check
		// is made, so zero or negative sizes are stored as passed, and the same holds for
		// setHeight below.
		double oldWidth = this.width;
		this.width = width;
		firePropertyChangeWithCheck("Width", oldWidth, this.width);
	}

	//Height
	public void setHeight(double height) {
		double oldHeight = this.height;
		this.height = height;
		firePropertyChangeWithCheck("Height", oldHeight, this.height);
	}

	@Override
	public String getScaleZCode() {
		// Every read goes through formatOutputValue.
		return formatOutputValue(scaleZCode);
	}

	@Override
	public void setScaleZCode(String scaleZCode) {
		String oldScaleZCode = this.scaleZCode;
		// formatCodeValue runs before storage, so the event's new value and later reads reflect
		// the formatted text, which need not equal the argument.
		this.scaleZCode = formatCodeValue(scaleZCode);
		firePropertyChangeWithCheck("Z Scale Code", oldScaleZCode, this.scaleZCode);
	}
}
