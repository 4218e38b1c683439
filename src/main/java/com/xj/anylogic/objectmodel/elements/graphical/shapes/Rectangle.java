/*
 * Holds the editable state a rectangle adds to its rectangular base: code expressions for width
 * and height, rotation, fill color and material, and z position and height. Each numeric value is
 * paired with a code string. Setters of @Property fields store the value, formatting code strings
 * with formatCodeValue, then report the old and new values via firePropertyChangeWithCheck under
 * that field's @Property name. Getters return code strings through formatOutputValue. Several
 * annotations name RoundRectangle, so these fields are laid out differently when the object is a
 * RoundRectangle. getAdapter builds and caches one RectanglePropertySource per instance.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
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
import com.xj.anylogic.objectmodel.elements.graphical.IFillable;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.objectmodel.elements.graphical.IRotationCode;
import com.xj.anylogic.objectmodel.elements.graphical.ISizeCode;
import com.xj.anylogic.objectmodel.elements.graphical.IZHeightCode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.RectanglePropertySource;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.MathTools;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 *	Rectangle shape class with common properties
 */
public class Rectangle extends RectangularLineStyledShape implements IFillable, IResizable, IRotatable, IRotationCode, ISizeCode, IZHeightCode, IFillMaterialEnabled, IShape3DHeight {
	// rectangle section
	// position and size
	@CodeField
	@Clone
	@Property("Width Code")
	private String widthCode;
	{
		// Width and height are represented here only by their code strings, which carry no Section
		// or Widget annotation of their own.
		widthCode = "";
	}

	@CodeField
	@Clone
	@Property("Height Code")
	private String heightCode;
	{
		heightCode = "";
	}

	// rotatable
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR, dualWith = "Rotation Code")
	@TopAdjacement(customAdjacement = {@CustomAdjacement(value = "y", classes = RoundRectangle.class),
			@CustomAdjacement(value = "z", classes = Rectangle.class)})
	@Property("Rotation")
	@Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
	private float rotation;

	/**
	 * The rotation editor above is placed under y for a RoundRectangle and under z for a
	 * Rectangle. This matches the z and z Height fields, which list RoundRectangle in hideFor.
	 * Rotation Code must keep the name that the editor's dualWith uses.
	 */
	@CodeField
	@Clone
	@Property("Rotation Code")
	private String rotationCode;
	{
		rotationCode = "";
	}

	// fill
	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.FILL_COLOR_PICKER_DUAL, dualWith = "Fill Color Code")
	@Label(LabelsRepo.FILL_COLOR)
	@Property(value = "Fill Color", custom = true)
	protected Integer fillColor;
	{
		// Declared protected, unlike the other fields, so subclasses can reach it directly. A
		// direct write skips setFillColor and its Fill Color event.
		fillColor = 0xffffffff;
	}

	/**
	 * Has no Property, Section or Widget annotation and stays null until setFillMaterial is
	 * called.
	 */
	@Clone
	private MaterialEnum fillMaterial;

	@CodeField
	@Clone
	@Property("Fill Color Code")
	private String fillColorCode;
	{
		fillColorCode = "";
	}

	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = RoundRectangle.class)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "z Code")
	@TopAdjacement("y")
	@Label(LabelsRepo.Z)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT}))
	@Property("z")
	private double z;
	{
		// The z and z Height editors are disabled under the IS_PERSISTENT rule, evaluated over the
		// Embedded Icon, Shape Draw Mode and Persistent properties.
		z = 0D;
	}

	@CodeField
	@Clone
	@Property("z Code")
	private String zCode;
	{
		zCode = "";
	}

	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = RoundRectangle.class)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "z Height Code")
	@LeftAdjacement("z")
	@Label(LabelsRepo.Z_HEIGHT)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT}))
	@Property("z Height")
	private double zHeight;
	{
		// Defaults to 10, and its editor sits to the left of the z editor.
		zHeight = 10D;
	}

	@CodeField
	@Clone
	@Property("z Height Code")
	private String zHeightCode;

	{
		zHeightCode = "";
	}

	public Rectangle() {
		super();
	}

	public Rectangle(String name) {
		super(name);
	}

	@Override
	public String getObjectTypeName() {
		// Appends the instance-specific suffix from ModelUtilities.getSuffix to the rectangle
		// label.
		return UiStrings.RECTANGLE + ModelUtilities.getSuffix(this);
	}

	@Override
	public String getHeightCode() {
		return formatOutputValue(this.heightCode);
	}

	@Override
	public void setHeightCode(String heightCode) {
		String oldValue = this.heightCode;
		this.heightCode = formatCodeValue(heightCode);
		firePropertyChangeWithCheck("Height Code", oldValue, this.heightCode);
	}

	@Override
	public String getWidthCode() {
		return formatOutputValue(this.widthCode);
	}

	@Override
	public void setWidthCode(String widthCode) {
		String oldValue = this.widthCode;
		this.widthCode = formatCodeValue(widthCode);
		firePropertyChangeWithCheck("Width Code", oldValue, this.widthCode);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				// Created on the first request and cached in the inherited propertySource field,
				// so repeated calls return the same source. Other adapter classes fall through to
				// the superclass.
				propertySource = new RectanglePropertySource<Rectangle>(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeRectangle";
	}

	@Override
	public float getRotation() {
		return rotation;
	}

	@Override
	public void setRotation(float rotation) {
		float oldValue = this.rotation;
		// Passes the angle through MathTools.normalizeAngle before storing it, so the stored value
		// and the event's new value may differ from the argument.
		this.rotation = MathTools.normalizeAngle(rotation);
		firePropertyChangeWithCheck("Rotation", oldValue, this.rotation);
	}

	@Override
	public String getRotationCode() {
		return formatOutputValue(this.rotationCode);
	}

	@Override
	public void setRotationCode(String rotationCode) {
		String oldValue = this.rotationCode;
		this.rotationCode = formatCodeValue(rotationCode);
		firePropertyChangeWithCheck("Rotation Code", oldValue, this.rotationCode);
	}

	@Override
	public Integer getFillColor() {
		return fillColor;
	}

	@Override
	public void setFillColor(Integer fillColor) {
		Integer oldColor = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChangeWithCheck("Fill Color", oldColor, this.fillColor);
	}

	@Override
	public String getFillColorCode() {
		return formatOutputValue(this.fillColorCode);
	}

	@Override
	public void setFillColorCode(String fillColorCode) {
		String oldValue = this.fillColorCode;
		this.fillColorCode = formatCodeValue(fillColorCode);
		firePropertyChangeWithCheck("Fill Color Code", oldValue, this.fillColorCode);
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public void setZ(double z) {
		double oldValue = this.z;
		this.z = z;
		firePropertyChangeWithCheck("z", oldValue, z);
	}

	@Override
	public String getZCode() {
		return formatOutputValue(this.zCode);
	}

	@Override
	public void setZCode(String zCode) {
		String oldValue = this.zCode;
		// Like the other code setters, this reports the formatted string that was stored, not the
		// raw argument.
		this.zCode = formatCodeValue(zCode);
		firePropertyChangeWithCheck("z Code", oldValue, this.zCode);
	}

	@Override
	public double getZHeight() {
		return zHeight;
	}

	@Override
	public void setZHeight(double zHeight) {
		// The old value is boxed before the field is overwritten, so the event carries the
		// previous height.
		Double oldValue = this.zHeight;
		this.zHeight = zHeight;
		firePropertyChangeWithCheck("z Height", oldValue, this.zHeight);
	}

	@Override
	public String getZHeightCode() {
		return formatOutputValue(this.zHeightCode);
	}

	@Override
	public void setZHeightCode(String zHeightCode) {
		String oldValue = this.zHeightCode;
		this.zHeightCode = formatCodeValue(zHeightCode);
		firePropertyChangeWithCheck("z Height Code", oldValue, this.zHeightCode);
	}

	@Override
	public MaterialEnum getFillMaterial() {
		return fillMaterial;
	}

	@Override
	public void setFillMaterial(MaterialEnum fillMaterial) {
		MaterialEnum oldValue = this.fillMaterial;
		this.fillMaterial = fillMaterial;
		firePropertyChangeWithCheck("Fill Color", oldValue, this.fillMaterial);
	}
}
