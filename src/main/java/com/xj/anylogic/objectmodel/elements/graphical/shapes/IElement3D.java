package com.xj.anylogic.objectmodel.elements.graphical.shapes;

/**
 * Interface for all elements that has 3D shape
 */
public interface IElement3D {
}
