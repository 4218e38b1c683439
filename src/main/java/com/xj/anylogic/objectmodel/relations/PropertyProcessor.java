package com.xj.anylogic.objectmodel.relations;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.Collection;

/**
 * For some changes in one element additional changes of other elements may required. 
 * <p>
 * This class represent processor for additional command to change appropriate property of other element(s)
 * as reaction to change of parent one.
 */
interface PropertyProcessor {
	/**
	 * @return property name which changes cause other properties changes
	 */
	String getPropertyName();	
	/**
	 * Add some additional commands as reaction to cause changes
	 * @param causeElement  element which changed
	 * @param newValue new value of changed property
	 * @param commands command vector
	 */
	void processAdditionalCommands(AbstractModelElement causeElement, Object newValue, Collection<ICommand> commands);

}
