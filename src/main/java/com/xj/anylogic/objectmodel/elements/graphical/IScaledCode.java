/*
 * Holds X and Y scale factors as code strings rather than numbers.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IScaledCode {
    String getScaleXCode();

    void setScaleXCode(String scaleX);

    String getScaleYCode();

    void setScaleYCode(String scaleY);
}
