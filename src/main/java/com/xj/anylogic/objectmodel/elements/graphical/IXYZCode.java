/*
 * Adds a Z position code string to the X and Y codes of IXYCode.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IXYZCode extends IXYCode {
    String getZCode();

    void setZCode(String zCode);
}
