/*
 * Models a ground-line element whose shape is a 3D polyline stored relative to the element's own x
 * and y. setPointList keeps the first point at the local origin by moving the element to where
 * that point lies and shifting every point back by the same amount, so absolute positions are
 * unchanged. The stored list is always a PointList3D. The property source for the Eclipse
 * properties view is built on first request and cached.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.PathwayPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.ui.views.properties.IPropertySource;

public class Pathway
		extends AbstractGroundLineElement
		implements IPolylineModel
{
	@Clone
	protected PointList pointList = new PointList3D(new double[] {
			0, 0, 16, -13, -17, 12, 30, 40, 39, 21, 20, 58, 90, 40, 90, 20, 90, 60,
	});

	public Pathway() {
		super();
	}

	public Pathway(String name) {
		super(name);
	}

	@Override
	public void setPointList(PointList pointList) {
		if (pointList == null) {
			throw new IllegalArgumentException("Points must not be null!");
		}

		// An empty list skips the shift to the origin and is stored as given.
		if(pointList.size() > 0) {
			Point p = pointList.getFirstPoint();

			// For an element at (100, 50) with a first point of (10, -5), the element moves to
			// (110, 45) and every point shifts by (-10, 5), so the first point becomes (0, 0). The
			// caller's list is translated in place.
			if (p.preciseX() != 0 || p.preciseY() != 0) {
				this.setX(this.getX() + p.preciseX());
				this.setY(this.getY() + p.preciseY());

				PrecisionPoint offset = new PrecisionPoint(-p.preciseX(), -p.preciseY());

				if (pointList instanceof PrecisionPointList) {
					((PrecisionPointList)pointList).translate(offset);
				} else {
					pointList.translate(offset);
				}
			}

		}

		PointList oldPointList = this.pointList;

		if(pointList instanceof PointList3D) {
			this.pointList = (PointList3D)pointList;
		} else {
			this.pointList = new PointList3D();
			this.pointList.addAll(pointList);
		}

		firePropertyChangeWithCheck("pointlist changed", oldPointList, this.pointList);
	}

	public void setPointList3D(PointList3D pointList3D){
		setPointList(pointList3D);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.PATHWAY;
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "Pathway";
	}

	@Override
	public PointList getPointList() {
		return pointList;
	}


	public PointList3D getPointList3D() {
		return (PointList3D) pointList;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if ( adapter == IPropertySource.class ) {
			if(propertySource == null)
				propertySource = new PathwayPropertySource(this);
			return propertySource;
		}
		return super.getAdapter(adapter);
	}
}
