/*
 * Extends IShape3D with a z height read and set as a double.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

public interface IShape3DHeight extends IShape3D {

    double getZHeight();
    void setZHeight(double value);
}
