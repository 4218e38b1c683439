/*
 * Models an editable oval shape as a set of annotated properties, where each numeric or color
 * value has a paired code-expression string and the annotations place both in property-sheet
 * sections, linking widgets by property name. Each setter of a @Property field stores the new
 * value, then reports the old and new values through firePropertyChangeWithCheck under the same
 * name the field's @Property uses, so those strings must stay in step. Size is held as two radii,
 * and the deprecated width, height and size accessors convert to and from a Dimension built from
 * doubled radii. getAdapter lazily builds one OvalPropertySource per instance and passes every
 * other adapter request to the superclass.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.ICircle;
import com.xj.anylogic.objectmodel.elements.graphical.IFillable;
import com.xj.anylogic.objectmodel.elements.graphical.IResizable;
import com.xj.anylogic.objectmodel.elements.graphical.IRotatable;
import com.xj.anylogic.objectmodel.elements.graphical.IRotationCode;
import com.xj.anylogic.objectmodel.elements.graphical.IScaled3DCode;
import com.xj.anylogic.objectmodel.elements.graphical.IZHeightCode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.OvalPropertySource;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.MathTools;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The field initializer blocks give a new oval radius 40 on both axes, rotation 0, z 0, z height
 * 10, circle mode on, a null fill material and empty code strings. Both constructors run these
 * blocks before returning.
 */
public class Oval extends AbstractLineStyledShape implements ICircle, IFillable, IResizable, IRotatable, IRotationCode, IScaled3DCode, IZHeightCode, IFillMaterialEnabled, IShape3DHeight {

	// oval section
	// position and size section
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.RADIUS_X_TEXT_EDITOR_DUAL, dualWith = "Radius X Code")
	@Label(LabelsRepo.RADIUS_X)
	@LeftAdjacement("x")
	@Dependency("Circle")
	@Property("Radius X")
	private double radiusX;
	{
		// The Radius X editor declares a Dependency on the Circle property, and its dualWith names
		// the Radius X Code field below, which must keep that exact property name.
		radiusX = 40D;
	}

	/**
	 * The Radius Y editor is disabled while Circle is true. The stored radiusY is still changed
	 * only through setRadiusY, which never checks the circle flag.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "Radius Y Code")
	@LeftAdjacement("y")
	@Label(LabelsRepo.RADIUS_Y)
	@Disable(names="Circle", values=HideDisableValue.BOOLEAN_TRUE)
	@Property("Radius Y")
	private double radiusY;
	{
		radiusY = 40D;
	}

	/**
	 * Code-expression counterpart of Radius X, found by the radius widget through the dualWith
	 * name Radius X Code. Like every code string here it starts empty.
	 */
	@CodeField
	@Clone
	@Property("Radius X Code")
	private String radiusXCode;
	{
		radiusXCode = "";
	}

	@CodeField
	@Clone
	@Property("Radius Y Code")
	private String radiusYCode;
	{
		radiusYCode = "";
	}

	// rotatable
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR, dualWith = "Rotation Code")
	@TopAdjacement("z")
	@Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
	@Property("Rotation")
	private float rotation;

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
	@Property(value="Fill Color", custom = true)
	private Integer fillColor;
	{
		fillColor = 0xffffffff;
	}

	/**
	 * Has no Property, Section or Widget annotation, so no editor of its own is declared for it,
	 * and it stays null until setFillMaterial is called.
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

	// 3d section
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "z Code")
	@TopAdjacement("y")
	@Label(LabelsRepo.Z)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT}))
	@Property("z")
	private double z;
	{
		// The z, z Height and Z Scale Code editors are disabled under the IS_PERSISTENT rule,
		// evaluated over the Embedded Icon, Shape Draw Mode and Persistent properties.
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
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "z Height Code")
	@LeftAdjacement("z")
	@Label(LabelsRepo.Z_HEIGHT)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT}))
	@Property("z Height")
	private double zHeight;
	{
		zHeight = 10D;
	}

	@CodeField
	@Clone
	@Property("z Height Code")
	private String zHeightCode;
	{
		zHeightCode = "";
	}

	/**
	 * Only the Z scale expression is declared here. Its editor is laid out beneath the property
	 * named Y Scale Code.
	 */
	@CodeField
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CODE_EDITOR)
	@TopAdjacement("Y Scale Code")
	@Label(LabelsRepo.SCALE_Z)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"}, rules = {RuleEnum.IS_PERSISTENT}))
	@Property("Z Scale Code")
	private String scaleZCode;
	{
		scaleZCode = "";
	}

	// other
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(WidgetType.CIRCLE_RADIO)
	@Label(LabelsRepo.TYPE)
	@Property("Circle")
	private boolean circle;
	{
		// Starts in circle mode, which matches the equal default radii above.
		circle = true;
	}

	public Oval(String name) {
		super(name);
	}

	public Oval() { }

	@Override
	public String getObjectTypeName() {
		// The type name is the oval label followed by whatever suffix ModelUtilities.getSuffix
		// computes for this instance.
		return UiStrings.OVAL + ModelUtilities.getSuffix(this);
	}

	@Override
	public float getRotation() {
		return rotation;
	}

	public String getRadiusXCode() {
		return formatOutputValue(this.radiusXCode);
	}

	/**
	 * Stores the formatCodeValue form of the argument and reports that stored form rather than the
	 * raw input. The getter hands it back through formatOutputValue, and the other code setters
	 * follow the same pattern.
	 */
	public void setRadiusXCode(String radiusXCode) {
		String oldValue = this.radiusXCode;
		this.radiusXCode = formatCodeValue(radiusXCode);
		firePropertyChangeWithCheck("Radius X Code", oldValue, this.radiusXCode);
	}

	public String getRadiusYCode() {
		return formatOutputValue(this.radiusYCode);
	}

	public void setRadiusYCode(String radiusYCode) {
		String oldValue = this.radiusYCode;
		this.radiusYCode = formatCodeValue(radiusYCode);
		firePropertyChangeWithCheck("Radius Y Code", oldValue, this.radiusYCode);
	}

	@Override
	public String getEngineShapeClassName() {
		// Fixed literal naming the engine shape class. Pixel and Rectangle return their own
		// literals.
		return "ShapeOval";
	}

	@Override
	public void setRotation(float rotation) {
		float oldValue = this.rotation;
		// The angle passes through MathTools.normalizeAngle before it is stored, so the event's
		// new value and later getRotation calls return the normalized angle, which may differ from
		// the argument.
		this.rotation = MathTools.normalizeAngle(rotation);
		firePropertyChangeWithCheck("Rotation", oldValue, this.rotation);
	}

	@Override
	public void setRotationCode(String rotationCode) {
		String oldValue = this.rotationCode;
		this.rotationCode = formatCodeValue(rotationCode);
		firePropertyChangeWithCheck("Rotation Code", oldValue, this.rotationCode);
	}

	@Override
	public String getRotationCode() {
		return formatOutputValue(this.rotationCode);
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

	@Deprecated
	public Dimension getSize() {
		// Returns the bounding box as diameters. For example, radii 40 and 25 give an 80 x 50
		// PrecisionDimension.
		return new PrecisionDimension(radiusX * 2.0, radiusY * 2.0);
	}

	@Deprecated
	public void setSize(Dimension size) {
		// Halves each precise side and goes through both radius setters, so one size change fires
		// Radius X and then Radius Y.
		setRadiusX(size.preciseWidth() / 2.0);
		setRadiusY(size.preciseHeight() / 2.0);
	}

	public double getRadiusX() {
		return radiusX;
	}

	public double getRadiusY() {
		return radiusY;
	}

	public void setRadiusX(double radiusX) {
		Double oldValue = this.radiusX;
		this.radiusX = radiusX;
		firePropertyChangeWithCheck("Radius X", oldValue, this.radiusX);
	}

	public void setRadiusY(double radiusY) {
		Double oldValue = this.radiusY;
		this.radiusY = radiusY;
		firePropertyChangeWithCheck("Radius Y", oldValue, this.radiusY);
	}

	@Deprecated
	@Override
	public double getHeight() {
		// Derived through getSize, so the result is 2 * radiusY; the default radius of 40 returns
		// 80.
		return getSize().preciseHeight();
	}

	@Deprecated
	@Override
	public double getWidth() {
		return getSize().preciseWidth();
	}

	@Deprecated
	@Override
	public void setHeight(double height) {
		// Copies the current size, overwrites one side and writes both radii back through setSize.
		// With radii 40 x 40, setHeight(30) gives 80 x 30, so radiusX stays 40 and radiusY becomes
		// 15. The cast relies on getSize building a PrecisionDimension.
		PrecisionDimension r = (PrecisionDimension) getSize().getCopy();
		r.setPreciseHeight(height);
		setSize(r);
	}

	@Deprecated
	@Override
	public void setWidth(double width) {
		// Mirror of setHeight. With radii 40 x 40, setWidth(100) gives 100 x 80, so radiusX
		// becomes 50 and radiusY stays 40.
		PrecisionDimension r = (PrecisionDimension) getSize().getCopy();
		r.setPreciseWidth(width);
		setSize(r);
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public String getZCode() {
		return formatOutputValue(this.zCode);
	}

	@Override
	public double getZHeight() {
		return zHeight;
	}

	@Override
	public void setZ(double z) {
		double oldValue = this.z;
		this.z = z;
		firePropertyChangeWithCheck("z", oldValue, z);
	}

	@Override
	public void setZCode(String zCode) {
		String oldValue = this.zCode;
		this.zCode = formatCodeValue(zCode);
		firePropertyChangeWithCheck("z Code", oldValue, this.zCode);
	}

	@Override
	public void setZHeight(double zHeight) {
		Double oldValue = this.zHeight;
		this.zHeight = zHeight;
		firePropertyChangeWithCheck("z Height", oldValue, this.zHeight);
	}

	@Override
	public String getScaleZCode() {
		return formatOutputValue(this.scaleZCode);
	}

	@Override
	public void setScaleZCode(String scaleZCode) {
		String oldValue = this.scaleZCode;
		this.scaleZCode = formatCodeValue(scaleZCode);
		firePropertyChangeWithCheck("Z Scale Code", oldValue, this.scaleZCode);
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

	@Override
	public boolean isCircle() {
		return circle;
	}

	@Override
	public void setCircle(boolean circle) {
		// Only the flag changes. Switching circle mode on does not copy radiusX into radiusY.
		Boolean oldValue = this.circle;
		this.circle = circle;
		firePropertyChangeWithCheck("Circle", oldValue, this.circle);
	}

	@Override
	public Object getAdapter(Class c) {
		// The property source is created on the first request and cached in the inherited
		// propertySource field, so later calls return the same OvalPropertySource. Any other
		// adapter class is handled by the superclass.
		if (c == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new OvalPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(c);
	}

}
