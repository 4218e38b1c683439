/*
 * One boolean control-points flag with its getter and setter.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

public interface IControlPoints {
    boolean isControlPoints();
    void setControlPoints(boolean controlPoints);
}
