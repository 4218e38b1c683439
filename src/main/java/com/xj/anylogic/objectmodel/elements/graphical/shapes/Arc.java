/*
 * Models an elliptical arc shape for the editor: its radii, start angle, angle, rotation, fill,
 * and 3D z values are each kept both as a number and as a code-text field. Setters capture the old
 * value, assign the new one, and pass the pair to firePropertyChangeWithCheck under a name string
 * that repeats the field's @Property value. Width and height are not stored; they are derived as
 * twice the radii, and setting them writes back half the value rounded to a whole number. The
 * annotations lay out the property sheet and link each number to its code field by matching name
 * strings, so renaming a @Property value means updating every dualWith, adjacency or event string
 * that repeats it. getAdapter lazily builds and caches an ArcPropertySource for property views.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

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
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.ArcPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.MathTools;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.ui.views.properties.IPropertySource;

public class Arc extends AbstractLineStyledShape implements ICircle, IFillable, IResizable, IRotatable,
		IRotationCode, IScaled3DCode, IZHeightCode, IShape3DHeight {

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.RADIUS_X_TEXT_EDITOR_DUAL, dualWith = "Radius X Code")
	@LeftAdjacement(value = "x")
	@Label(LabelsRepo.RADIUS_X)
	@Dependency(value = "Circle")
	@Property("Radius X")
	private double radiusX = 40.0;

	/**
	 * Half of the derived height. The Disable annotation names "Circle" with BOOLEAN_TRUE as its
	 * condition, but nothing in this class copies radiusX into radiusY when circle is set.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "Radius Y Code")
	@LeftAdjacement(value = "y")
	@Label(LabelsRepo.RADIUS_Y)
	@Disable(names = "Circle", values = HideDisableValue.BOOLEAN_TRUE)
	@Property("Radius Y")
	private double radiusY = 40.0;

	/**
	 * Code-text counterpart of radiusX, empty by default; setRadiusXCode stores it through
	 * formatCodeValue.
	 */
	@CodeField
	@Clone
	@Property("Radius X Code")
	private String radiusXCode = "";

	@CodeField
	@Clone
	@Property("Radius Y Code")
	private String radiusYCode = "";

	/**
	 * Start Angle is placed below "Rotation", Angle below "Start Angle", and dZ below "Angle", so
	 * this name chain fixes their order in the position section.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ANGLE_EDITOR_DUAL_DOUBLE, dualWith = "Start Angle Code")
	@TopAdjacement(value = "Rotation")
	@Label(value = LabelsRepo.START_ANGLE, dualLabel = LabelsRepo.START_ANGLE_RAD)
	@Property("Start Angle")
	private double startAngle = -60.0;

	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ANGLE_EDITOR_DUAL_DOUBLE, dualWith = "Angle Code")
	@TopAdjacement(value = "Start Angle")
	@Label(value = LabelsRepo.ANGLE, dualLabel = LabelsRepo.ANGLE_RAD)
	@Property("Angle")
	private double angle = 240.0;

	@CodeField
	@Clone
	@Property("Angle Code")
	private String angleCode = "";

	@CodeField
	@Clone
	@Property("Start Angle Code")
	private String startAngleCode = "";

	/**
	 * Stored as a float; setRotation keeps the result of MathTools.normalizeAngle rather than the
	 * raw argument.
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.ROTATION_EDITOR, dualWith = "Rotation Code")
	@TopAdjacement(value = "z")
	@Label(value = LabelsRepo.ROTATION, dualLabel = LabelsRepo.ROTATION_RAD)
	@Property("Rotation")
	private float rotation = 0;

	@CodeField
	@Clone
	@Property("Rotation Code")
	private String rotationCode = "";

	@Clone
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.FILL_COLOR_PICKER_DUAL, dualWith = "Fill Color Code")
	@Label(LabelsRepo.FILL_COLOR)
	@Property(value = "Fill Color", custom = true)
	private Integer fillColor = -1;

	@Clone
	private MaterialEnum fillMaterial;

	@CodeField
	@Clone
	@Property("Fill Color Code")
	private String fillColorCode = "";

	/**
	 * z, z Height and dZ share one Disable rule: IS_PERSISTENT, evaluated over "Embedded Icon",
	 * "Shape Draw Mode" and "Persistent".
	 */
	@Clone
	@Section(SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "z Code")
	@TopAdjacement(value = "y")
	@Label(LabelsRepo.Z)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"},
			rules = RuleEnum.IS_PERSISTENT))
	@Property("z")
	private double z;

	@Clone
	@CodeField
	@Property("z Code")
	private String zCode = "";

	/**
	 * Placed to the right of "z" by LeftAdjacement; the default is 10.
	 */
	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_HALF, dualWith = "z Height Code")
	@LeftAdjacement(value = "z")
	@Label(LabelsRepo.Z_HEIGHT)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"},
			rules = RuleEnum.IS_PERSISTENT))
	@Property("z Height")
	private double zHeight = 10;

	@Clone
	@CodeField
	@Property("z Height Code")
	private String zHeightCode = ""; 

	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "dZ Code")
	@TopAdjacement(value  = "Angle")
	@Label(LabelsRepo.DZ)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"},
			rules = RuleEnum.IS_PERSISTENT))
	@Property(value = "dZ")
	private double dZ = 0.0;
	
	@Clone
	@CodeField
	@Property("dZ Code")
	private String dZCode = "";
	
	/**
	 * Z scale exists here only as code text, with no numeric field; it sits below "Y Scale Code",
	 * a property this class does not declare.
	 */
	@Clone
	@CodeField
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.CODE_EDITOR)
	@TopAdjacement("Y Scale Code")
	@Label(LabelsRepo.SCALE_Z)
	@Disable(ruleConditions = @RuleCondition(propertyNames = {"Embedded Icon", "Shape Draw Mode", "Persistent"},
		rules = RuleEnum.IS_PERSISTENT))
	@Property("Z Scale Code")
	private String scaleZCode = "";

	/**
	 * Starts as true. setCircle changes only this flag and leaves both radii as they are.
	 */
	@Clone
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION)
	@Widget(value = WidgetType.CIRCLE_RADIO)
	@Label(value = LabelsRepo.TYPE)
	@Property("Circle")
	private boolean circle = true;

	/**
	 * Leaves every field at its declared default, such as radii of 40, start angle -60 and angle
	 * 240.
	 */
	public Arc() {
	}

	/**
	 * Constructor
	 *
	 * @param name name of the shape
	 */
	public Arc(String name) {
		super(name);
	}

	/**
	 * Override to provide our property source.
	 */
	@Override
	public Object getAdapter(Class adapter) {
		// The property source is created on the first request and reused afterwards through the
		// inherited propertySource field. Other adapter types go to the superclass.
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new ArcPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeArc";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.ARC;
	}

	public double getAngle() {
		return angle;
	}

	/**
	 * Set double property: angle of the arc
	 *
	 * @param angle new angle
	 */
	public void setAngle(double angle) {
		// The old value must be captured before the assignment; otherwise the change event would
		// receive two equal values. It is boxed to Double for the call.
		Double oldValue = this.angle;
		this.angle = angle;
		firePropertyChangeWithCheck("Angle", oldValue, this.angle);
	}

	/**
	 * Get code property: angle of the arc
	 *
	 * @return double code stored as string
	 */
	public String getAngleCode() {
		// Returns the stored text passed through formatOutputValue, not the raw field.
		return formatOutputValue(angleCode);
	}

	public void setAngleCode(String code) {
		String oldValue = this.angleCode;
		// The code is formatted before it is stored, so the event compares the formatted old and
		// new strings.
		this.angleCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Angle Code", oldValue, this.angleCode);
	}

	public double getRadiusX() {
		return radiusX;
	}

	/**
	 * Set radiusX of arc
	 *
	 * @param radiusX new radiusX
	 */
	public void setRadiusX(double radiusX) {
		Double oldValue = this.radiusX;
		this.radiusX = radiusX;
		firePropertyChangeWithCheck("Radius X", oldValue, this.radiusX);
	}

	/**
	 * Get radiusX code of arc
	 *
	 * @return radiusX code
	 */
	public String getRadiusXCode() {
		return formatOutputValue(radiusXCode);
	}

	/**
	 * Set radiusX code of arc
	 *
	 * @param code radiusX code
	 */
	public void setRadiusXCode(String code) {
		String oldValue = this.radiusXCode;
		this.radiusXCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Radius X Code", oldValue, this.radiusXCode);
	}

	public double getRadiusY() {
		return radiusY;
	}

	/**
	 * Set radiusY of arc
	 *
	 * @param radiusY new radiusY
	 */
	public void setRadiusY(double radiusY) {
		Double oldValue = this.radiusY;
		this.radiusY = radiusY;
		firePropertyChangeWithCheck("Radius Y", oldValue, this.radiusY);
	}

	/**
	 * Get radiusY code of arc
	 *
	 * @return radiusY code
	 */
	public String getRadiusYCode() {
		return formatOutputValue(radiusYCode);
	}

	/**
	 * Set radiusY code of arc
	 *
	 * @param code radiusY code
	 */
	public void setRadiusYCode(String code) {
		String oldValue = this.radiusYCode;
		this.radiusYCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Radius Y Code", oldValue, this.radiusYCode);
	}

	public double getStartAngle() {
		return startAngle;
	}

	/**
	 * Set double property: start angle of the arc
	 *
	 * @param startAngle new start angle
	 */
	public void setStartAngle(double startAngle) {
		Double oldValue = this.startAngle;
		this.startAngle = startAngle;
		firePropertyChangeWithCheck("Start Angle", oldValue, this.startAngle);
	}

	/**
	 * Get code property: start angle of the arc
	 *
	 * @return double code stored as string
	 */
	public String getStartAngleCode() {
		return formatOutputValue(startAngleCode);
	}

	public void setStartAngleCode(String code) {
		String oldValue = this.startAngleCode;
		this.startAngleCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Start Angle Code", oldValue, this.startAngleCode);
	}

	@Override
	public String getRotationCode() {
		return formatOutputValue(rotationCode);
	}

	@Override
	public void setRotationCode(String code) {
		String oldValue = this.rotationCode;
		this.rotationCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Rotation Code", oldValue, this.rotationCode);
	}

	@Override
	public Integer getFillColor() {
		return fillColor;
	}

	public MaterialEnum getFillMaterial() {
		return fillMaterial;
	}

	public void setFillMaterial(MaterialEnum fillMaterial) {
		MaterialEnum old = this.fillMaterial;
		this.fillMaterial = fillMaterial;
		firePropertyChangeWithCheck("Fill Color", old, this.fillMaterial);
	}

	@Override
	public String getFillColorCode() {
		return formatOutputValue(fillColorCode);
	}

	@Override
	public void setFillColor(Integer fillColor) {
		Integer old = this.fillColor;
		this.fillColor = fillColor;
		firePropertyChangeWithCheck("Fill Color", old, this.fillColor);
	}

	@Override
	public void setFillColorCode(String code) {
		String old = this.fillColorCode;
		this.fillColorCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Fill Color Code", old, this.fillColorCode);
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public String getZCode() {
		return formatOutputValue(zCode);
	}

	public void setDZ(double dZ) {
		Double old = this.dZ;
		this.dZ = dZ;
		firePropertyChangeWithCheck("dZ", old, this.dZ);
	}

	public double getDZ() {
		return dZ;
	}

	public void setDZCode(String code) {
		String old = this.dZCode;
		this.dZCode = formatCodeValue(code);
		firePropertyChangeWithCheck("dZ Code", old, this.dZCode);
	}

	public String getDZCode() {
		return formatOutputValue(dZCode);
	}

	@Override
	public double getZHeight() {
		return zHeight;
	}

	@Override
	public String getZHeightCode() {
		return formatOutputValue(zHeightCode);
	}

	@Override
	public void setZ(double z) {
		double old = this.z;
		this.z = z;
		firePropertyChangeWithCheck("z", old, z);
	}

	@Override
	public void setZCode(String code) {
		String old = this.zCode;
		this.zCode = formatCodeValue(code);
		firePropertyChangeWithCheck("z Code", old, this.zCode);
	}

	@Override
	public String getScaleZCode() {
		return formatOutputValue(scaleZCode);
	}

	/**
	 * A new PrecisionDimension is built on every call from the current radii; the defaults give 80
	 * x 80.
	 */
	private Dimension getSize() {
		return new PrecisionDimension(radiusX * 2.0, radiusY * 2.0);
	}

	@Override
	public double getHeight() {
		return getSize().preciseHeight();
	}

	@Override
	public double getWidth() {
		return getSize().preciseWidth();
	}

	public void setSize(Dimension size) {
		// Dimension.width and height are ints, so each is halved as a float and rounded: a width
		// of 75 gives 37.5, which rounds to 38, and the resulting width becomes 76. Two separate
		// setters run, so two change events fire.
		setRadiusX(Math.round(size.width / 2f));
		setRadiusY(Math.round(size.height / 2f));
	}

	/**
	 * Set height of the arc by setting radiusY to half of it, rounded
	 */
	@Override
	public void setHeight(double h) {
        // The value is cast to float, halved and rounded: h = 80.4 gives 40.2, so radiusY is 40
        // and getHeight then returns 80.0, not 80.4.
        setRadiusY(Math.round((float) h / 2f));
	}

	@Override
	public void setWidth(double w) {
		// Same rounding as setHeight but applied to radiusX: w = 75 gives a radius of 38 and a
		// width of 76.
		setRadiusX(Math.round((float) w / 2f));
	}

	@Override
	public float getRotation() {
		return rotation;
	}
	
	@Override
	public void setRotation(float value) {
		float old = this.rotation;
		// The event reports the normalized value, so getRotation can differ from the value that
		// was passed in.
		this.rotation = MathTools.normalizeAngle(value);
		firePropertyChangeWithCheck("Rotation", old, this.rotation);
	}
	
	/**
	 * Set z height of the arc
	 *
	 * @param value
	 *            z height
	 */
	@Override
	public void setZHeight(double value) {
		Double oldValue = this.zHeight;
		this.zHeight = value;
		firePropertyChangeWithCheck("z Height", oldValue, this.zHeight);
	}

	@Override
	public void setZHeightCode(String code) {
		String oldValue = this.zHeightCode;
		this.zHeightCode = formatCodeValue(code);
		firePropertyChangeWithCheck("z Height Code", oldValue, this.zHeightCode);
	}

	@Override
	public void setScaleZCode(String code) {
		String oldValue = this.scaleZCode;
		this.scaleZCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Z Scale Code", oldValue, this.scaleZCode);
	}

	@Override
	public boolean isCircle() {
		return circle;
	}

	@Override
	public void setCircle(boolean circle) {
		Boolean oldValue = this.circle;
		this.circle = circle;
		firePropertyChangeWithCheck("Circle", oldValue, this.circle);
	}
}
