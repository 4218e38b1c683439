/*
 * Works as a compound command that, after each execute, redo or undo of its parts, opens the
 * active object class editor on the given container in the active workbench page. The false
 * argument opens the editor without activating it. A PartInitException is only logged, so a failed
 * open leaves the model change in place.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.support.ElementContainerEditorInput;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.List;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class CreateDefaultUICommand  extends CompoundCommand {

	private final AbstractContainerElement container;
	
	public CreateDefaultUICommand(String name, AbstractContainerElement container) {
		super(name);
		this.container = container;
	}

	public CreateDefaultUICommand(String name, AbstractContainerElement container, ICommand ... cmds) {
		super(name, cmds);
		this.container = container;
	}
	
	public CreateDefaultUICommand(String name, AbstractContainerElement container, List<ICommand> commands) {
		super(name, commands);
		this.container = container;
	}

	@Override
	public void execute() {
		super.execute();
		openEditor();
	}
	
	@Override
	public void redo() {
		super.redo();
		openEditor();
	}
	
	@Override
	public void undo() {
		super.undo();
		openEditor();
	}
	
	private void openEditor() {
		ElementContainerEditorInput input = new ElementContainerEditorInput(container, null);
		// Needs an active workbench window and page, or this call chain fails.
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			workbenchPage.openEditor(input,
					"com.xj.anylogic.graphicaleditor.ActiveObjectClassEditor",
					false);
		} catch (PartInitException pie) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(),pie);
		}
	}
}
