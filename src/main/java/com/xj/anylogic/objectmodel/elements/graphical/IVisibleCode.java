/*
 * Holds the visibility of an element as a code string.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IVisibleCode {
    String getVisibleCode();

    void setVisibleCode(String value);
}
