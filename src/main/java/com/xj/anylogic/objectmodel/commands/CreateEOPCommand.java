/*
 * Creates a presentation for an embedded object that has none, adds it to the object's parent
 * container and links the two. Execute builds the presentation once, with a fresh id, a label and
 * the object's name plus a suffix, and then calls redo. Redo and undo only attach and detach that
 * same instance, so undo followed by redo brings back the identical presentation.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObjectPresentation;
import com.xj.anylogic.objectmodel.elements.graphical.Label;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.IdGenerator;

public class CreateEOPCommand implements ICommand {
	
	private EmbeddedObject embeddedObject;
	private EmbeddedObjectPresentation presentation;
	private IContainer container;

	public CreateEOPCommand(final EmbeddedObject eo) {
		// Rejects an object that already has a presentation, so each embedded object has at most
		// one.
		if (eo.getPresentation() != null)
			throw new IllegalArgumentException(
					"Embedded Object already has presentation");
		container = (IContainer) eo.getParent();
		embeddedObject = eo;
	}

	@Override
	public void execute() {
		ActiveObjectClass targetClass = (ActiveObjectClass) embeddedObject
				.getAocReference().getClassElement();

		presentation = new EmbeddedObjectPresentation();
		presentation.setId(IdGenerator.getId());
		presentation.setLabel(new Label(presentation));
		presentation.setName(embeddedObject.getName() + "_" + UiStrings.PRESENTATION_SUFFIX);

		redo();
	}

	@Override
	public String getCommandName() {
		return UiStrings.CREATE_EOP_PRESENTATION;
	}

	@Override
	public void redo() {
		// The link is set before the presentation enters the container, and undo clears it before
		// removing the presentation.
		embeddedObject.setPresentation(presentation);
		container.addModelElement(presentation);
	}

	@Override
	public void undo() {
		embeddedObject.setPresentation(null);
		container.removeModelElement(presentation);
	}
}
