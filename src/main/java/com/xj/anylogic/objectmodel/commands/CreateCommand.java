package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an element built by the caller to a container, and undo removes it. Redo re-adds the same
 * instance. Extra commands handed in after it ran (the network changes) are undone before it and
 * redone after it.
 */
public class CreateCommand implements ICommand, IHasExtraCommand {

	private final IContainer container;
	private final AbstractModelElement element;
	private final List<ICommand> extraCommands = new ArrayList<ICommand>();

	public CreateCommand(IContainer container, AbstractModelElement element) {
		this.container = container;
		this.element = element;
	}
	
	@Override
	public void execute() {
		container.addModelElement(element);
	}
	
	@Override
	public String getCommandName() {
		return UiStrings.CREATE_PREFIX + element.getObjectTypeName();
	}

	@Override
	public void redo() {
		execute();
		for (ICommand command : extraCommands)
			command.redo();
	}

	@Override
	public void undo() {
		for (int i = extraCommands.size() - 1; i >= 0; --i) {
			extraCommands.get(i).undo();
		}
		container.removeModelElement(element);
	}

	@Override
	public void addExtraCommand(ICommand command) {
		extraCommands.add(command);
	}

}
