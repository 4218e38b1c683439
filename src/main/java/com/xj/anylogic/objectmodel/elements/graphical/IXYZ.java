/*
 * Get and set access to a three-dimensional position held as three doubles, x, y and z.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IXYZ {
    public double getX();

    public double getY();

    public double getZ();

    public void setX(double x);

    public void setY(double y);

    public void setZ(double z);
}
