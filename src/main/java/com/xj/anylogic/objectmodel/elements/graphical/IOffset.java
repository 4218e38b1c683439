/*
 * Get and set access to an offset held as two doubles, DX and DY.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IOffset {
    double getDX();

    void setDX(double value);

    double getDY();

    void setDY(double value);
}
