/*
 * Polyline markup element whose points are kept relative to the element's own x and y.
 * setPointList moves the element by the first point's offset and shifts every point back by the
 * same amount, so the first point sits at the origin while absolute positions stay put. It then
 * stores the list as a PointList3D and fires "pointlist changed", the id TargetLinePropertySource
 * reads and writes.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeGenMethod;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.ui.views.properties.IPropertySource;

public class TargetLine extends AbstractGroundLineElement implements IPolylineModel {

    @Clone
    private PointList pointList = new PointList3D(new double[]{0, 0, 0, 50});

    public TargetLine() {
    }

    public TargetLine(String name) {
        super(name);
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new TargetLinePropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    @CodeGenMethod
    public String getEngineShapeClassName() {
        return "TargetLine";
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }

    @Override
    public void setPointList(PointList points) {
        if (points == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }

        if (points.size() > 0) {
            Point firstPoint = points.getFirstPoint();

            // Example: element at (100,200) with first point (10,5) moves to (110,205), and each
            // point shifts by (-10,-5), so the first becomes (0,0). Empty lists, and lists already
            // starting at the origin, skip this step.
            if (firstPoint.preciseX() != 0 || firstPoint.preciseY() != 0) {
                setX(getX() + firstPoint.preciseX());
                setY(getY() + firstPoint.preciseY());

                PrecisionPoint translateTo = new PrecisionPoint(-firstPoint.preciseX(), -firstPoint.preciseY());
                // The caller's list itself is translated in place, not a copy of it.
                if (points instanceof PrecisionPointList) {
                    ((PrecisionPointList) points).translate(translateTo);
                } else {
                    points.translate(translateTo);
                }
            }
        }

        PointList oldPointList = this.pointList;
        // A PointList3D argument is kept as the same instance; any other list has its points added
        // to a new PointList3D.
        if (points instanceof PointList3D) {
            this.pointList = (PointList3D) points;
        } else {
            this.pointList = new PointList3D();
            this.pointList.addAll(points);
        }

        firePropertyChangeWithCheck("pointlist changed", oldPointList, this.pointList);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.TARGET_LINE;
    }
}
