/*
 * Sets one named property on every element of a structured selection and restores the earlier
 * values on undo. Each element is reached through its IPropertySource adapter. The constructor
 * reads every element's current value before anything changes. Undo walks the selection again and
 * writes those values back by position, so the selection must hold the same elements in the same
 * order it had at construction. Subclasses supply execute, and redo only calls it.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.properties.IPropertySource;

public abstract class AbstractChangeCommand implements ICommand {

	protected final ISelection selection;
	protected final String propertyName;
	/**
	 * Holds one entry per selected element, matched by index to the selection's order.
	 */
	private final List<Object> oldValues = new ArrayList<Object>();
	protected final Object newValue;

	@SuppressWarnings("unchecked")
	public  AbstractChangeCommand(ISelection selection, String propertyName, Object newValue){
		this.selection = selection;
		this.propertyName = propertyName;
		this.newValue = newValue;
		// Each selected item is cast to AbstractModelElement, so a selection holding anything else
		// throws ClassCastException here.
		for (AbstractModelElement element : (List<AbstractModelElement>) ((IStructuredSelection)selection).toList()){
			IPropertySource adapter = (IPropertySource) element.getAdapter(IPropertySource.class);
			oldValues.add(adapter.getPropertyValue(propertyName));
		}
	}

	@Override
	public String getCommandName() {
		return (UiStrings.CHANGE_PROPERTY);
	}

	@Override
	public void redo() {
		execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void undo() {
		int i=0;
		for (AbstractModelElement element : (List<AbstractModelElement>) ((IStructuredSelection)selection).toList()){
			IPropertySource adapter = (IPropertySource) element.getAdapter(IPropertySource.class);
			adapter.setPropertyValue(propertyName, oldValues.get(i++));
		}
	}

	public ISelection getSelection() {
		return selection;
	}

	@Override
	public abstract void execute();
}
