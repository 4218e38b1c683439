/*
 * Sets one named property to a new value on each element of a structured selection, through each
 * element's IPropertySource adapter.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.properties.IPropertySource;

public class PropertyChangeCommand extends AbstractChangeCommand
{
public PropertyChangeCommand(ISelection selection, String propertyName, Object newValue)
{
	super(selection, propertyName, newValue);
}
public void execute()
{
	// The selection must be an IStructuredSelection of AbstractModelElements, and each element
	// must adapt to IPropertySource.
	List tmp = ((IStructuredSelection)selection).toList();
	for (Iterator i = tmp.iterator(); i.hasNext();)
	{
		AbstractModelElement element = (AbstractModelElement)i.next();
		IPropertySource source = (IPropertySource)element.getAdapter(IPropertySource.class);
		source.setPropertyValue(propertyName, newValue);
	}
}
}
