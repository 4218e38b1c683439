/*
 * Adds X and Y rotation code strings to the rotation code inherited from IRotationCode, so three
 * rotation codes can be read and set.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IXYZRotationCode extends IRotationCode {
    String getRotationXCode();

    void setRotationXCode(String rotationXCode);

    String getRotationYCode();

    void setRotationYCode(String rotationYCode);
}
