/*
 * Builds the command for a property edit. If a RelatedCommandsFactory is registered for the
 * property name, each selected element may add related commands. With none collected, a plain
 * PropertyChangeCommand is returned; otherwise a CompoundCommand holds that change followed by the
 * extras.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.relations.RelatedCommandsFactory;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class PropertyChangeCommandFactory
{
public static ICommand createCommand(ISelection selection, String propertyName, Object newValue)
{
	// The immutable empty list is only read, never added to; it is replaced when a factory exists.
	List commands = Collections.emptyList();
	RelatedCommandsFactory factory = RelatedCommandsFactory.get(propertyName);
	if (factory != null)
	{
		List elements = ((IStructuredSelection)selection).toList();
		commands = new ArrayList();
		for (Iterator i = elements.iterator(); i.hasNext();) 
		{
			AbstractModelElement me = (AbstractModelElement)i.next();
			// try to get commands
			factory.createAdditionalCommands(me, newValue, commands);
		}
	}
	if (commands.isEmpty()) // no additional commands
		return new PropertyChangeCommand(selection, propertyName, newValue);
	else
	{
		CompoundCommand command = new CompoundCommand(UiStrings.PROPERTY_CHANGE_COMMAND_NAME);
		// The property change is added first, then the related commands in the order they were
		// collected.
		command.addCommand(new PropertyChangeCommand(selection, propertyName, newValue));
		for (Iterator i = commands.iterator(); i.hasNext();) 
			command.addCommand((ICommand)i.next());
		return command;
	}
}
}
