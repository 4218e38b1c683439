/*
 * Gives text color as a boxed Integer, which may be null, alongside a text color code string.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface ITextColorable {

    public Integer getTextColor();

    public void setTextColor(Integer textColor);

    public String getTextColorCode();

    public void setTextColorCode(String textColorCode);
}
