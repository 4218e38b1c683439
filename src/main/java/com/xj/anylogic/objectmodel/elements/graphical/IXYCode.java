/*
 * Holds X and Y position as code strings, each with its own getter and setter.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IXYCode {
    String getXCode();

    String getYCode();

    void setXCode(String xCode);

    void setYCode(String yCode);
}
