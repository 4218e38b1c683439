/*
 * Lets an element report the Ground it belongs to.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

public interface IGroundElement {
  Ground getGround();
}
