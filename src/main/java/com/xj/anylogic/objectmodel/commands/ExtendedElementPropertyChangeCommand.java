/*
 * Changes a property and also brings the changed element into view. Around each redo and undo it
 * activates the model tree view and selects the element there. After the change it also shows the
 * property sheet. Execute is not overridden, so the first run changes the value without touching
 * any view.
 */
package com.xj.anylogic.objectmodel.commands;

import com.xj.anylogic.ISelectableView;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class ExtendedElementPropertyChangeCommand extends ElementPropertyChangeCommand {

	private ISelection selection;
	
	public ExtendedElementPropertyChangeCommand(AbstractModelElement element, String propertyName, Object newValue){
		super(element, propertyName, newValue);
		// A one-element selection kept for every later redo and undo.
		selection = new StructuredSelection(element);
	}
	
	@Override
	public void redo(){
		//activate model tree view and set selection in it
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			ISelectableView modelTreeView = (ISelectableView)
					page.showView("com.xj.anylogic.views.modeltree.ModelTreeView", null, IWorkbenchPage.VIEW_ACTIVATE);
			modelTreeView.setSelection(selection);
		} catch (PartInitException e) {
			// A view that fails to open is only printed as a stack trace, and the property change
			// still runs.
			e.printStackTrace();
		}
		super.redo();
		//show property sheet view and set selection in model tree view
		try {
			// The property sheet is only made visible, and then the model tree is activated again
			// and reselects the element, so the tree stays the active part.
			page.showView("org.eclipse.ui.views.PropertySheet", null, IWorkbenchPage.VIEW_VISIBLE);
			ISelectableView modelTreeView = (ISelectableView)
					page.showView("com.xj.anylogic.views.modeltree.ModelTreeView", null, IWorkbenchPage.VIEW_ACTIVATE);
			modelTreeView.setSelection(selection);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void undo(){
		//activate model tree view and set selection in it
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		try {
			ISelectableView modelTreeView = (ISelectableView)
					page.showView("com.xj.anylogic.views.modeltree.ModelTreeView", null, IWorkbenchPage.VIEW_ACTIVATE);
			modelTreeView.setSelection(selection);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		super.undo();
		//show property sheet view and set selection in model tree view
		try {
			page.showView("org.eclipse.ui.views.PropertySheet", null, IWorkbenchPage.VIEW_VISIBLE);
			ISelectableView modelTreeView = (ISelectableView)
					page.showView("com.xj.anylogic.views.modeltree.ModelTreeView", null, IWorkbenchPage.VIEW_ACTIVATE);
			modelTreeView.setSelection(selection);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
		
	}
}
