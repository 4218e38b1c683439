package com.xj.anylogic.objectmodel.elements;

import java.util.Collection;
import java.util.List;

/**
 * Interface of general container for AbstractModelElements 
 */
public interface IContainer {
	
	/**
	 * Returns a collection of child model elements
	 */
	public Collection<? extends AbstractModelElement> getChildren();	

	/**
	 * Add model element to container. @post getChildren().contains(element).
	 * 
	 * @pre element != null
	 */
	@SuppressWarnings("rawtypes")
	public void addModelElement(AbstractModelElement element);

	/**
	 * Remove model element from container. @post (! getChildren().contains(element)).
	 * 
	 * @param element Element to remove. 
	 * 
	 * @return true if element was removed, false otherwise
	 */
	@SuppressWarnings("rawtypes")
	public boolean removeModelElement(AbstractModelElement element);

	/**
	 *   
	 * returns the closest free name for Model Element in container 
	 * 
	 * @return free name closest to name
	 */
	public String getFreeElementName(String name);
	
	/**
	 * Batch form of getFreeElementName. The workspace's single-name method takes the first entry
	 * of a count-1 result.
	 */
	public List<String> getFreeElementNames(String name, int count);
	 
	/**
	 * Check is the proposed element could be accepted as a child
	 * @param elem AbstractModelElement to be checked
	 */
	public boolean acceptAsChild(AbstractModelElement elem);
}
