/*
 * Holds rotation as a code string, read and written through one getter and setter pair.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IRotationCode {
    String getRotationCode();

    void setRotationCode(String rotationCode);
}
