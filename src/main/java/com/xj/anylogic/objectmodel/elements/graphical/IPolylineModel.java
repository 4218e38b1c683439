/*
 * Exposes a polyline's vertices as a draw2d PointList that can be read and replaced as a whole.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import org.eclipse.draw2d.geometry.PointList;

public interface IPolylineModel {

    PointList getPointList();

    void setPointList(PointList points);

}
