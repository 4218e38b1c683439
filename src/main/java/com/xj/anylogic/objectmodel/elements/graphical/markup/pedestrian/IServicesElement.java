package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

/**
 * Implemented by markup that sits on a Services element and must report it.
 */
public interface IServicesElement {
	/** know on which services it is placed on */
	Services getServices();
}
