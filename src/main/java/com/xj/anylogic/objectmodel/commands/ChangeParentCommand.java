/*
 * Moves one model element from one container to another, and undo moves it back. Either parent may
 * be null, and that side of the move is then skipped, so the command can also act as a plain add
 * or a plain remove.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;

public class ChangeParentCommand implements ICommand {

	IContainer oldParent;
	IContainer newParent;
	AbstractModelElement element;

	public ChangeParentCommand(AbstractModelElement selection, IContainer newParent) {
		this.newParent = newParent;
		this.element = selection;
		// When the current parent is not a container, oldParent stays null and execute only adds
		// the element to the new parent.
		if (selection.getParent() instanceof IContainer) {
			this.oldParent = (IContainer)selection.getParent();
		}
	}

	public ChangeParentCommand(AbstractModelElement selection, IContainer newParent, IContainer originalParent) {
		this.newParent = newParent;
		this.element = selection;
		this.oldParent = originalParent;
	}

	@Override
	public void redo() {
		execute();
	}

	@Override
	public void undo() {
		if (newParent!=null) {
			newParent.removeModelElement(element);
		}
		if(oldParent!=null) {
			oldParent.addModelElement(element);
		}
	}
	
	@Override
	public void execute() {
		if (oldParent!=null) {
			oldParent.removeModelElement(element);
		}
		if (newParent!=null) {
			newParent.addModelElement(element);
		}
	}

	@Override
	public String getCommandName() {
		return "";
	}
	
	@Override
	public String toString() {
		return String.format("Element: %s, New Paretn: %s, Old Parent:  %s", element, newParent, oldParent);
	}
}
