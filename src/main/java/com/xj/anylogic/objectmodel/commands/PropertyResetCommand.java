/*
 * Resets one named property to its default on each element of a structured selection, through each
 * element's IPropertySource adapter.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.views.properties.IPropertySource;

public class PropertyResetCommand extends AbstractChangeCommand
{
public PropertyResetCommand(ISelection selection, String propertyName)
{
	// A reset carries no new value, so null is passed.
	super(selection, propertyName, null);
}
public void execute()
{
	List tmp = ((IStructuredSelection)selection).toList();
	for (Iterator i = tmp.iterator(); i.hasNext();)
	{
		AbstractModelElement element = (AbstractModelElement)i.next();
		IPropertySource source = (IPropertySource)element.getAdapter(IPropertySource.class);
		source.resetPropertyValue(propertyName);
	}
}
}
