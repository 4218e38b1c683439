/*
 * Base for area markup shaped by a closed polygon, with vertices kept relative to the element's x
 * and y so that after setPointList the first vertex sits at the local origin. Incoming and
 * outgoing connections are found by scanning the paths of the owning ActiveObjectClass, stepping
 * past an enclosing Network, and keeping those whose target or source is this element.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public abstract class AbstractPolygonMarkup extends AbstractAreaMarkup implements IPolylineModel {
    /**
     * Default polygon, used until setPointList is called, and held as a PointList3D like every
     * list that setPointList stores.
     */
    @Clone
    private PointList pointList = new PointList3D(new double[]{
            0.0, 0.0, 0.0, 60.0, 80.0, 60.0,
            80.0, 20.0, 40.0, 20.0, 40.0, 0.0});

    /**
     * Default constructor
     */
    public AbstractPolygonMarkup() {
        super();
    }

    /**
     * Constructor with the name of model element.
     */
    public AbstractPolygonMarkup(String name) {
        super(name);
    }


    /**
     * With no parent the result is empty. Otherwise the parent, or the parent of an enclosing
     * Network, must be an ActiveObjectClass for the cast to succeed. Paths are matched by identity
     * with this element as target.
     */
    public Collection<IConnection> getIncomingConnections() {
        AbstractModelElement parent = getParent();
        if (parent == null){
            return Collections.emptyList();
        } else {
            if (parent instanceof Network){
                parent = parent.getParent();
            }
            ActiveObjectClass aoc = (ActiveObjectClass)parent;
            return new FilteredCollection<IConnection>(aoc.getPaths()) {
                @Override
                protected boolean filter(IConnection connection) {
                    if (connection.getTarget() == AbstractPolygonMarkup.this) {
                        return true;
                    }
                    return false;
                }
            };
        }
    }

    /**
     * Same lookup as getIncomingConnections, but it matches the connection source instead of the
     * target.
     */
    public Collection<IConnection> getOutgoingConnections() {
        AbstractModelElement parent = getParent();
        if (parent == null){
            return Collections.emptyList();
        } else {
            if (parent instanceof Network){
                parent = parent.getParent();
            }
            ActiveObjectClass aoc = (ActiveObjectClass)parent;
            return new FilteredCollection<IConnection>(aoc.getPaths()) {
                @Override
                protected boolean filter(IConnection connection) {
                    if (connection.getSource() == AbstractPolygonMarkup.this) {
                        return true;
                    }
                    return false;
                }
            };
        }
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }

    /**
     * The cast holds because both the field initializer and setPointList store PointList3D
     * instances.
     */
    public PointList3D getPointList3D(){
        return (PointList3D) pointList;
    }

    @Override
    public void setPointList(PointList points) {
        if (points == null) {
            throw new IllegalArgumentException("Points must not be null!");
        }

        // Moves the element's origin to the first vertex and shifts every vertex back by the same
        // amount, so absolute positions stay put. Example: x=100, y=50 and a first point of (10,
        // 5) give x=110, y=55, and the points shift by (-10, -5), so the first point becomes (0,
        // 0). The passed list itself is modified.
        if (points.size() > 0) {
            Point firstPoint = points.getFirstPoint();
            if (firstPoint.preciseX() != 0.0 || firstPoint.preciseY() != 0.0) {
                setX(getX() + firstPoint.preciseX());
                setY(getY() + firstPoint.preciseY());
                PrecisionPoint delta = new PrecisionPoint(-firstPoint.preciseX(), -firstPoint.preciseY());
                if (points instanceof PrecisionPointList) {
                    ((PrecisionPointList) points).translate(delta);
                } else {
                    points.translate(delta);
                }
            }
        }

        PointList old = pointList;
        // A PointList3D argument is kept as the same instance, so later changes the caller makes
        // to it affect this element; any other list type is copied into a new PointList3D.
        if (points instanceof PointList3D) {
            pointList = (PointList3D)points;
        } else {
            pointList = new PointList3D();
            pointList.addAll(points);
        }
        firePropertyChangeWithCheck("pointlist changed", old, pointList);
    }

    public void setPointList3D(PointList3D points) {
        setPointList(points);
    }

    public Group getGroup() {
        return null;
    }

    public boolean isClosed() {
        return true;
    }
}
