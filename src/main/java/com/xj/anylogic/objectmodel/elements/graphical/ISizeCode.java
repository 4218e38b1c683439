/*
 * Holds width and height as code strings, each with its own getter and setter.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface ISizeCode {
    String getWidthCode();

    void setWidthCode(String widthCode);

    String getHeightCode();

    void setHeightCode(String heightCode);
}
