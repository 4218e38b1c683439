package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

/**
 * Common contract for references that may or may not be resolved to a model element.
 */
public interface IReference {
	public boolean isResolved();
	public boolean referencesTo(AbstractModelElement element);
	
	/**
	 * Returns String representation of this reference for display.
	 */
	public String formatName();
}
