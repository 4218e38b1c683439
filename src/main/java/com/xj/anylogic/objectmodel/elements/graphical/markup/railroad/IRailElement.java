package com.xj.anylogic.objectmodel.elements.graphical.markup.railroad;

/**
 * Marker for elements that a railyard accepts as children.
 */
public interface IRailElement {
}
