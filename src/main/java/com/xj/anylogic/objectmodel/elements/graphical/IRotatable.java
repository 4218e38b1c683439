/*
 * Adds a float rotation value to the rotation code string inherited from IRotationCode.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IRotatable extends IRotationCode {
    void setRotation(float value);

    float getRotation();
}
