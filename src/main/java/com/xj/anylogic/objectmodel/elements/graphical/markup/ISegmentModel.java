/*
 * Exposes an element's geometry as a list of segment shapes.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.diagram.Shape;

import java.util.List;

public interface ISegmentModel {
  List<Shape> getSegments();
}
