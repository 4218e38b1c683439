package com.xj.anylogic.objectmodel.elements.graphical.variables;

import java.util.Collection;

/**
 * Interface for variable types that can be shadowed
 */
public interface IShadowable {
	
	/**
	 * Returns the shadows currently held by this variable.
	 */
	Collection<Shadow> getShadows();

	/**
	 * - add a shadow to collection
	 *
     * @param shadow
     */
    void addShadow(Shadow shadow);

	/**
	 * - delete shadow from collection if found
	 * 
	 * @param shadow
	 * @return true if shadow was found and removed, false otherwise
	 */
	boolean removeShadow(Shadow shadow);
}
