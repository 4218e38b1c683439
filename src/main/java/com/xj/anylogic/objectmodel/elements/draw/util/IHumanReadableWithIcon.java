/*
 * Extends IHumanReadable, so implementers supply both text and an icon name.
 */
package com.xj.anylogic.objectmodel.elements.draw.util;

public interface IHumanReadableWithIcon extends IHumanReadable {
    
    public String getIconName();
}
