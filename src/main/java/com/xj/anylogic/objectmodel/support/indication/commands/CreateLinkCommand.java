/*
 * Undoable command that puts a new link between two connectable elements into a container. The
 * first execute creates the link with a label and set-up coordinates and keeps it, so redo adds
 * back the same instance and undo removes it from the container.
 */
package com.xj.anylogic.objectmodel.support.indication.commands;

import com.xj.anylogic.objectmodel.commands.ICommand;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.diagram.UiStrings;

/**
 * Command to create link from and to iconic element as suggestion
 *
 */
public class CreateLinkCommand  implements ICommand
{
	public CreateLinkCommand(AbstractContainerElement container, IConnectable start, IConnectable end)
	{
		this.container = container;
		this.start = start;
		this.end = end;
	}

	@Override
	public void redo()
	{
		execute();
	}

	@Override
	public void undo()
	{
		// Undo before any execute does nothing.
		if (link != null)
		{
			container.removeModelElement(link);
		}
	}

	@Override
	public void execute()
	{
		// The link is built only once; later executes just re-add it.
		if (link == null)
		{
			link = Link.createInstance(start, end);
			Label label = new Label(link);
			link.setLabel(label);
			ModelUtilities.setupLinkCoordinates(link);
		}
		container.addModelElement(link);
	}

	@Override
	public String getCommandName()
	{
		return UiStrings.CREATE_LINK;
	}

	private AbstractContainerElement container;
	private IConnectable start, end;
	private Link link;
}
