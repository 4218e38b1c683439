/*
 * Recreates FileEditorInput instances from a memento. saveState stores the file's full workspace
 * path under "path", and createElement reads it back and resolves it against the workspace root.
 */
package com.xj.anylogic.objectmodel.support;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class FileEditorInputFactory implements IElementFactory {

	private static final String FACTORY_ID = "com.xj.anylogic.codeeditor.editorinput.FileEditorInputFactory";
	private static final String PATH_KEY = "path";

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IElementFactory#createElement(org.eclipse.ui.IMemento)
	 */
	@Override
	public IAdaptable createElement(IMemento memento) {
		String pathKey = memento.getString(PATH_KEY);
		// A memento without a path cannot be restored, which is signalled by returning null.
		if (pathKey == null) {
			return null;
		}

		// The workspace root returns a handle whether or not the file exists, so a restored input
		// can point to a missing file, and its exists then reports false.
		IFile file= ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(pathKey));
		if (file != null) {
			return new FileEditorInput(file);
		} else {
			return null;
		}
	}

	public static String getFactoryId() {
		return FACTORY_ID;
	}

	public static void saveState(IMemento memento, FileEditorInput input){
		memento.putString(PATH_KEY, input.getFile().getFullPath().toString());
	}
}
