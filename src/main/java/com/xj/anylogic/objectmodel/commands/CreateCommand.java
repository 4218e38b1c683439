package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.diagram.UiStrings;

/**
 * Adds an element built by the caller to a container, and undo removes it. Redo re-adds the same
 * instance.
 */
public class CreateCommand implements ICommand {

	private final IContainer container;
	private final AbstractModelElement element;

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
	}

	@Override
	public void undo() {
		container.removeModelElement(element);
	}

}
