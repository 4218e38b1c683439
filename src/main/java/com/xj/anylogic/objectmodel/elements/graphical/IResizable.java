/*
 * Adds double width and height accessors on top of the IMovable contract.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IResizable extends IMovable {

    void setWidth(double width);

    void setHeight(double height);

    double getWidth();

    double getHeight();
}
