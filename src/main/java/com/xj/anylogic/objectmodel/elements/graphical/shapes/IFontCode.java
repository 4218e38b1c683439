/*
 * Font access both as a Font value and as a code string.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.graphical.Font;

public interface IFontCode {

    Font getFont();
    void setFont(Font font);

    String getFontCode();
    void setFontCode(String code);
}
