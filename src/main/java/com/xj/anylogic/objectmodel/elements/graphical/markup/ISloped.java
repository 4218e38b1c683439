/*
 * Element that can be sloped, with an on/off flag and a Slope value.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

public interface ISloped {
  boolean isSloped();

  void setSloped(boolean value);

  Slope getSlope();

  void setSlope(Slope slope);
}
