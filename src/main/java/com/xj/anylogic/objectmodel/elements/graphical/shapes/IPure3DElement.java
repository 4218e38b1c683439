package com.xj.anylogic.objectmodel.elements.graphical.shapes;

/**
 * Interface for all elements that has only 3D shape
 */
public interface IPure3DElement extends IElement3D {
}
