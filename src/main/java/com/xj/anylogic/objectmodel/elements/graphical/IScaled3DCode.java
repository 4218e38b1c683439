/*
 * Extends the X and Y scale code strings of IScaledCode with a Z scale code.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IScaled3DCode extends IScaledCode {
    String getScaleZCode();

    void setScaleZCode(String scaleZ);
}
