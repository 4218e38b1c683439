package com.xj.anylogic.objectmodel.elements;

/**
 * Read access to an element's name and description.
 */
public interface IModelElement {
	/** 
     * Get model element's name
     * @return value of name property
     */
	public String getName();
	
	/** 
     * Get model element's description
     * @return value of description property
     */	
	public String getDescription();
}
