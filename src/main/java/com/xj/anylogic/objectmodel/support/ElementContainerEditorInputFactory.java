/*
 * Restores ElementContainerEditorInput editors from a memento. saveState writes the container
 * element's id as a decimal string. createElement searches every workspace model's containers for
 * that id and returns null when the id is absent or no match is found.
 */
package com.xj.anylogic.objectmodel.support;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class ElementContainerEditorInputFactory implements IElementFactory {
	/**
	 * The workbench uses this id, returned from getFactoryId, to locate the factory when it
	 * restores an editor.
	 */
	private static final String FACTORY_ID = "com.xj.anylogic.objectmodel.support.ElementContainerEditorInputFactory";
	private static final String CONTAINER_ELEMENT_ID_KEY = "ContainerElementId";

	@Override
	public IAdaptable createElement(IMemento memento) {
		String idString = memento.getString(CONTAINER_ELEMENT_ID_KEY);
		if (idString == null) {
			System.err.println("Error during reading id aoc from memento during restoring editor");
			return null;
		}

		// Long.parseLong throws NumberFormatException if the stored string is not a number.
		Long id = Long.parseLong(idString);
		for (Model m: AnylogicWorkspace.getWorkspace().getModels()) {
			for (AbstractContainerElement ace : m.getContainers()) {
				if (ace.getId() == id) {
					// A matching container whose development-mode source file is null is skipped,
					// and the search continues.
					if (ace.getJavaResource(Model.MODE_DEVELOPMENT).getSourceFile() != null) 
						return new ElementContainerEditorInput(ace);
				}
			}
		}
		return null;
	}
	
	
	public static String getFactoryId() {
		return FACTORY_ID;
	}

	public static void saveState(IMemento memento, ElementContainerEditorInput input){
		memento.putString(CONTAINER_ELEMENT_ID_KEY, Long.valueOf(input.getContainerElement().getId()).toString());
	}
}
