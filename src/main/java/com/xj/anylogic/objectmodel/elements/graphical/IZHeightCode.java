package com.xj.anylogic.objectmodel.elements.graphical;

/**
 * Height along Z held as a string, separate from ISizeCode.
 */
public interface IZHeightCode {
    String getZHeightCode();

    void setZHeightCode(String zHeightCode);
}
