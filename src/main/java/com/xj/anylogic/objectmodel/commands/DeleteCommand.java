/*
 * Removes a model element from its parent and restores it on undo, along with follow-up commands
 * that DeleteCommandHelper derives for the element when execute runs. A shadow on a shadowable
 * parent goes through removeShadow and addShadow. Other elements go through the parent container,
 * and in an orderable container the element that followed it is recorded so undo can reinsert it
 * in place. An embedded object presentation also has its owner's presentation link cleared on
 * removal and restored on undo.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.IOrderableContainer;
import com.xj.anylogic.objectmodel.elements.dimension.Dimension;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.variables.IShadowable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.helpers.DeleteCommandHelper;

import java.util.ArrayList;
import java.util.List;

public class DeleteCommand implements ICommand, IHasExtraCommand {

	protected AbstractModelElement element;
	private AbstractModelElement parent;
	/**
	 * This is set only in execute and only for orderable containers, and it stays null otherwise.
	 */
	private AbstractModelElement followingElement = null;
	private List<ICommand> extraCommands = new ArrayList<ICommand>();
	private final String commandName;
	/**
	 * Undo returns at once while this is false. Only the container branch sets it, and the shadow
	 * branch of redo leaves it unchanged.
	 */
	private boolean removed = false;

	public DeleteCommand(final AbstractModelElement element) {
		this.element = element;
		this.parent = element.getParent();
		// The name is fixed at construction, so a later rename does not change it.
		commandName = String.format("Delete %s", element.getName());
	}

	@Override
	public void redo() {
		if (element instanceof Shadow
				&& parent instanceof IShadowable) {
			((IShadowable) parent)
					.removeShadow((Shadow) element);
		} else if (parent instanceof IContainer) {
			removed = ((IContainer) parent).removeModelElement(element);
			if (element instanceof EmbeddedObjectPresentation) {
				EmbeddedObjectPresentation eop = (EmbeddedObjectPresentation) element;
				eop.getOwner().setPresentation(null);
			}
		}
		
		for (ICommand command : extraCommands)
			command.redo();
	}

	@Override
	public void undo() {
		if (!removed) {
			return;
		}
		// A dimension gets its parent reference back before the extra commands are undone.
		if (element instanceof Dimension) {
			element.setParent(parent);
		}
		
		for (int i = extraCommands.size() - 1; i >= 0; --i) {
			extraCommands.get(i).undo();
		}
		
		if (element instanceof Shadow
				&& parent instanceof IShadowable) {
			((IShadowable) parent)
					.addShadow((Shadow) element);
		} else if (parent instanceof IContainer) {
			IContainer parentContainer = (IContainer) parent;
			
			if (element instanceof EmbeddedObjectPresentation) {
				EmbeddedObjectPresentation eop = (EmbeddedObjectPresentation) element;
				eop.getOwner().setPresentation(eop);
			}
			
			if (parent instanceof IOrderableContainer) {
				((IOrderableContainer) parent).insertBefore(element, followingElement);
			} else {
				parentContainer.addModelElement(element);
			}
		}
	}

	@Override
	public String getCommandName() {
		return commandName;
	}

	@Override
	public void execute() {
		// The helper's commands are computed from the element's state at execute time and are
		// appended after any added earlier through addExtraCommand.
		extraCommands.addAll(DeleteCommandHelper.createAdditionalCommands(element));
		IContainer parentContainer = null;
		if (parent instanceof IContainer) {
			parentContainer = (IContainer) parent;
			if (parent instanceof IOrderableContainer) {
				// The follower is read before the removal, while the element is still in the
				// container.
				followingElement = ((IOrderableContainer)parent).getFollowingElement(element);
			} 
			removed = parentContainer.removeModelElement(element);
			if (element instanceof EmbeddedObjectPresentation) {
				EmbeddedObjectPresentation eop = (EmbeddedObjectPresentation) element;
				eop.getOwner().setPresentation(null);
			}
		}
		// The extra commands run only after the element has left its parent.
		for (ICommand command : extraCommands)
			command.execute();
	}
	
	@Override
	public void addExtraCommand(ICommand command) {
		extraCommands.add(command);
	}

}
