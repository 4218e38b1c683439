/*
 * Defines a curve shape as a Polyline that draws in 2D only, starts from a fixed outline, and
 * carries a flag for whether control points are set. Its property sheet comes from a lazily
 * created CurvePropertySource, and its engine counterpart is named ShapeCurve.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes.lines;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IControlPoints;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.shapes.CurvePropertySource;
import com.xj.anylogic.diagram.UiStrings;

import org.eclipse.ui.views.properties.IPropertySource;

public class Curve extends Polyline implements IControlPoints {

	@Clone
	@Section(SectionName.ADVANCED_SECTION)
	@Widget(WidgetType.SET_POINTS_RADIO)
	@TopAdjacement(value = "On Click Code")
	@Label(LabelsRepo.CONTROL_POINTS_SET)
	@Property(value = "Conrol Points")
	private boolean controlPoints = false;

	/**
	 * Read as consecutive x,y pairs, these eight values give four points: (0,0), (0,-30), (40,-30)
	 * and (40,-50).
	 */
	private static final double[] INITIAL_POINTS = new double[] { 0, 0, 0, -30, 40, -30, 40, -50 };

	public Curve() {
		super();
		// Both constructors set this list after calling super, so every new curve, named or not,
		// starts from the INITIAL_POINTS outline.
		this.setPointList(new PrecisionPointList(INITIAL_POINTS));
	}

	public Curve(String name) {
		super(name);
		this.setPointList(new PrecisionPointList(INITIAL_POINTS));
	}

    @Override
    public ShapeDrawModeEnum getDrawMode() {
        return ShapeDrawModeEnum.SHAPE_DRAW_2D;
    }

	@Override
	public boolean isControlPoints() {
		return this.controlPoints;
	}

	@Override
	public void setControlPoints(boolean set) {
		Boolean old = this.controlPoints;
		this.controlPoints = set;
		this.firePropertyChangeWithCheck("Conrol Points", old, controlPoints);
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		if (adapter == IPropertySource.class) {
			// The property source is built on the first request and cached in the inherited field,
			// so later requests return the same instance; other adapter types go to the
			// superclass.
			if (this.propertySource == null)
				this.propertySource = new CurvePropertySource(this);
			return this.propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getEngineShapeClassName() {
		return "ShapeCurve";
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.CURVE;
	}

}
