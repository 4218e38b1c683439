/*
 * Models an editable polyline shape: a list of 3D points relative to the shape's own x/y origin, a
 * closed flag, a fill colour or material, a z position and z height, and code-expression strings
 * that sit beside those values. Every setter keeps the old value, stores the new one and reports
 * both through firePropertyChangeWithCheck under the same name the field's @Property annotation
 * uses, so property sheets and listeners see the change. Code strings go through formatCodeValue
 * when stored and through formatOutputValue when read. setPointList keeps the first point at (0,
 * 0) by moving the shape's x and y instead.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes.lines;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.IClosed;
import com.xj.anylogic.objectmodel.elements.graphical.IFillable;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.IScaled3DCode;
import com.xj.anylogic.objectmodel.elements.graphical.IZHeightCode;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IFillMaterialEnabled;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IShape3DHeight;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.MaterialEnum;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.PolyLinePropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.ui.views.properties.IPropertySource;

public class Polyline extends BaseLine 
							implements 	IClosed,
										IFillable,
										IPolylineModel,
										IScaled3DCode,
										IZHeightCode,
										IFillMaterialEnabled,
										IShape3DHeight {
	@SuppressWarnings("unchecked")
	public Polyline()
	{
		super();
	}
	
	public Polyline(String name)
	{
		super(name);
	}

	/**
	 * Code expression for the points; like every *Code field here, it is stored through
	 * formatCodeValue and returned through formatOutputValue.
	 */
	@CodeField
	@Clone
	@Property("Points Code")
	private String pointsCode = "";
	/**
	 * Default point data; its first coordinates are (0, 0), which matches the origin rule that
	 * setPointList keeps.
	 */
	@Clone
	@Property("pointlist changed")
	private PointList pointList = new PointList3D(new double[] {0, 0, 30, 10, 30, -20, 50, -10, 60, -30});

	@Clone
	@Property("Polyline closed")
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(value = LabelsRepo.CLOSED)
	private boolean closed = false;

	@CodeField
	@Clone
	@Property("Fill Color Code")
	private String fillColorCode = "";

	@Clone
	@Property(value = "Fill Color", custom = true)
	@TopAdjacement("Line Color")
	@Section(SectionName.SHAPE_LINE_COLOR_SECTION)
	@Widget(value = WidgetType.FILL_COLOR_PICKER_DUAL, dualWith = "Fill Color Code")
	@Label(value = LabelsRepo.FILL_COLOR)
	private Integer fillColor;

	@Clone
	private MaterialEnum fillMaterial;

	@CodeField
	@Clone
	@Property("dX Code")
	private String dXCode = "";

	@CodeField
	@Clone	
	@Property("dY Code")
	private String dYCode = "";

	@CodeField
	@Clone	
	@Property("dZ Code")
	private String dZCode = "";

	/**
	 * Hidden for Curve in the position section and disabled when the IS_PERSISTENT rule over the
	 * listed properties applies.
	 */
	@Clone
	@Property("z")
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = Curve.class)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "z Code")
	@TopAdjacement("y")
	@Label(value = LabelsRepo.Z)
	@Disable(ruleConditions = @RuleCondition(
			propertyNames = { "Embedded Icon", "Shape Draw Mode", "Persistent" }, rules = RuleEnum.IS_PERSISTENT))
	private double z;


	@CodeField
	@Clone	
	@Property("z Code")
	private String zCode = "";

	@Clone
	@Property("z Height")
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = Curve.class)
	@Widget(value = WidgetType.TEXT_EDITOR_DUAL_FULL, dualWith = "z Height Code")
	@TopAdjacement("z")
	@Label(value = LabelsRepo.Z_HEIGHT)
	@Disable(ruleConditions = @RuleCondition(
			propertyNames = { "Embedded Icon", "Shape Draw Mode", "Persistent" }, rules = RuleEnum.IS_PERSISTENT))
	private double zHeight = 10d;

	@CodeField
	@Clone	
	@Property("z Height Code")
	private String zHeightCode = "";

	@CodeField
	@Clone	
	@Property("Z Scale Code")
	@Section(value = SectionName.POSITION_AND_SIZE_SECTION, hideFor = Curve.class)
	@Widget(value = WidgetType.CODE_EDITOR)
	@TopAdjacement("Y Scale Code")
	@Label(value = LabelsRepo.SCALE_Z)
	@Disable(ruleConditions = @RuleCondition(
			propertyNames = { "Embedded Icon", "Shape Draw Mode", "Persistent" }, rules = RuleEnum.IS_PERSISTENT))
	private String scaleZCode = "";

	@Override
	public Object getAdapter(Class adapter){
		// The property source is built on the first request and cached in the inherited
		// propertySource field, so later calls return the same object; other adapter types go to
		// the superclass.
		if (adapter == IPropertySource.class )
		{
			if (propertySource == null)
				propertySource = new PolyLinePropertySource<Polyline>(this);
			
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	public String getPointsCode() {
		return formatOutputValue(pointsCode);
	}
	
	public void setPointsCode(String code) {
		// The old value is read before the overwrite so the change event carries both values.
		String pointsCode = this.pointsCode;
		this.pointsCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Points Code", pointsCode, this.pointsCode);
	}
	
	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public void setClosed(boolean closed) {
		boolean oldClosed = isClosed();
		this.closed = closed;
		firePropertyChangeWithCheck("Polyline closed", oldClosed, closed);
	}

	@Override
	public String getEngineShapeClassName() {
		// Fixed name, the same whatever the closed flag, fill or point count.
		return "ShapePolyLine";
	}

	@Override
	public String getObjectTypeName() {
		// The type label is followed by whatever suffix ModelUtilities.getSuffix gives for this
		// element.
		return UiStrings.POLYLINE + ModelUtilities.getSuffix(this);
	}

	/**
	 * Returns 0 when an empty list has been set.
	 */
	public int getPointsCount() {
		return pointList.size();
	}

	@Override
	public void setPointList(PointList list) {
		// Null is rejected before x, y or the points change, so a failed call leaves the shape as
		// it was.
		if (list == null)
			throw new IllegalArgumentException("Points must not be null!");

		// shift the shape origin so that the first point becomes (0, 0)
		if (list.size() > 0)
		{
			Point firstPoint = list.getFirstPoint();
			
			// Example: points (5, 3), (15, 8) on a shape at x=100, y=50 move the shape to (105,
			// 53), and the list is translated by (-5, -3) to (0, 0), (10, 5), so the drawn points
			// keep their place. A list already starting at (0, 0), or an empty one, is left alone.
			if (firstPoint.preciseX() != 0.0 || firstPoint.preciseY() != 0.0)
			{
				setX(getX() + firstPoint.preciseX());
				setY(getY() + firstPoint.preciseY());
				
				PrecisionPoint newCenter = new PrecisionPoint(-firstPoint.preciseX(), -firstPoint.preciseY());
				
				// The caller's list is translated in place, so the caller sees the shifted
				// coordinates afterwards; a PrecisionPointList gets its own translate call with
				// the precise offset.
				if (list instanceof PrecisionPointList)
					((PrecisionPointList)list).translate(newCenter);
				else
					list.translate(newCenter);
			}
		}

		PointList oldPointList = pointList;
		
		// A PointList3D is stored as the same object that was passed in; any other list is copied
		// into a new PointList3D. This is what lets getPointList3D cast without a check.
		if (list instanceof PointList3D)
			pointList = (PointList3D)list;
		else {
			pointList = new PointList3D();
			pointList.addAll(list);
		}
		
		// Listeners get the replaced list as the old value and the stored list as the new value.
		firePropertyChangeWithCheck("pointlist changed", oldPointList, pointList);
	}
	
	/**
	 * Sets polyline points in 3D
	 */
	public void setPointList3D(PointList3D pointList) {
		// Runs the same path as setPointList, including the origin shift and the change event.
		setPointList(pointList);
	}

	@Override
	public void setFillColorCode(String code) {
		String fillColorCode = this.fillColorCode;
		this.fillColorCode = formatCodeValue(code);
		firePropertyChangeWithCheck("Fill Color Code", fillColorCode, this.fillColorCode);
	}

	@Override
	public String getFillColorCode() {
		return formatOutputValue(fillColorCode);
	}

	@Override
	public Integer getFillColor() {
		return fillColor;
	}
	
	@Override
	public void setFillColor(Integer color) {
		Integer oldFillColor = fillColor;
		this.fillColor = color;
		firePropertyChangeWithCheck("Fill Color", oldFillColor, fillColor);
	}

	@Override
	public PointList getPointList() {
		return pointList;
	}

	/**
	 * Gets polyline points in 3D
	 */
	public PointList3D getPointList3D() {
		// setPointList and the field's default store only PointList3D instances, so this cast
		// holds for values set through them.
		return (PointList3D)pointList;
	}

	public String getDXCode() {
		return formatOutputValue(dXCode);
	}

	public String getDYCode() {
		return formatOutputValue(dYCode);
	}

	public String getDZCode() {
		return formatOutputValue(dZCode);
	}

	public void setDXCode(String code) {
		String dXCode = this.dXCode;
		this.dXCode = formatCodeValue(code);
		firePropertyChangeWithCheck("dX Code", dXCode, this.dXCode);
	}

	public void setDYCode(String code) {
		String dYCode = this.dYCode;
		this.dYCode = formatCodeValue(code);
		firePropertyChangeWithCheck("dY Code", dYCode, this.dYCode);
	}

	public void setDZCode(String code) {
		String dZCode = this.dZCode;
		this.dZCode = formatCodeValue(code);
		firePropertyChangeWithCheck("dZ Code", dZCode, this.dZCode);
	}

	@Override
	public double getZ() {
		return z;
	}

	@Override
	public String getZCode() {
		return formatOutputValue(zCode);
	}

	@Override
	public double getZHeight() {
		return zHeight;
	}

	@Override
	public void setZ(double z) {
		double oldZ = this.z;
		this.z = z;
		firePropertyChangeWithCheck("z", oldZ, z);
	}

	@Override
	public void setZCode(String code) {
		String zCode = this.zCode;
		this.zCode = formatCodeValue(code);
		firePropertyChangeWithCheck("z Code", zCode, this.zCode);
	}

	@Override
	public void setZHeight(double zHeight) {
		Double oldZHeight = this.zHeight;
		this.zHeight = zHeight;
		firePropertyChangeWithCheck("z Height", oldZHeight, this.zHeight);
	}

	@Override
	public String getScaleZCode() {
		return formatOutputValue(scaleZCode);
	}

	@Override
	public void setScaleZCode(String scaleZCode) {
		String oldScaleZCode = this.scaleZCode;
		this.scaleZCode = formatCodeValue(scaleZCode);
		firePropertyChangeWithCheck("Z Scale Code", oldScaleZCode, this.scaleZCode);
	}

	@Override
	public String getZHeightCode() {
		return formatOutputValue(zHeightCode);
	}

	@Override
	public void setZHeightCode(String code) {
		String zHeightCode = this.zHeightCode;
		this.zHeightCode = formatCodeValue(code);
		firePropertyChangeWithCheck("z Height Code", zHeightCode, this.zHeightCode);
	}

	@Override
	public MaterialEnum getFillMaterial() {
		return fillMaterial;
	}

	@Override
	public void setFillMaterial(MaterialEnum fillMaterial) {
		MaterialEnum oldFillMaterial = this.fillMaterial;
		this.fillMaterial = fillMaterial;
		firePropertyChangeWithCheck("Fill Color", oldFillMaterial, this.fillMaterial);
	}
}
