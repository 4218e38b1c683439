/*
 * Sets one property on a single element through its IPropertySource adapter and restores the
 * earlier value on undo. Redo repeats execute with the same new value.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import org.eclipse.ui.views.properties.IPropertySource;

public class ElementPropertyChangeCommand implements ICommand {

	private AbstractModelElement element;
	private String propertyName;
	/**
	 * The old value is read in the constructor, not in execute, so the command must be built
	 * before the property changes.
	 */
	private Object oldValue;
	private Object newValue;
	
	public ElementPropertyChangeCommand(AbstractModelElement element, String propertyName, Object newValue){
		this.element = element;
		this.propertyName = propertyName;
		this.newValue = newValue;
		this.oldValue = ((IPropertySource) element.getAdapter(IPropertySource.class)).getPropertyValue(propertyName);
	}
	
	@Override
	public String getCommandName() {
		return "Edit Element Property";
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		((IPropertySource) element.getAdapter(IPropertySource.class)).setPropertyValue(propertyName, oldValue);
	}

	@Override
	public void execute() {
		((IPropertySource) element.getAdapter(IPropertySource.class)).setPropertyValue(propertyName, newValue);
	}

	public Object getNewValue() {
		return newValue;
	}

}
