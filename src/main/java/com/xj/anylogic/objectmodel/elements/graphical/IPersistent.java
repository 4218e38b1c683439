/*
 * Lets an element carry a boolean persistent flag that can be read and set.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

public interface IPersistent {
    void setPersistent(boolean persistent);

    boolean isPersistent();
}
