/*
 * Color access both as a stored Integer and as code text, with both getters marked @CodeGenMethod.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.util.CodeGenMethod;

public interface IColorable {

    @CodeGenMethod
    Integer getColor();
    void setColor(Integer color);

    @CodeGenMethod
    String getColorCode();
    void setColorCode(String fillColorCode);
}
