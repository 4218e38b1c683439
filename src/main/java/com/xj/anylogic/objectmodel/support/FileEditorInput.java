/*
 * Eclipse editor input that wraps one workspace IFile and offers it as file, storage, path and
 * adapter source. Identity follows the file: hashCode is the file's hash, and equals accepts any
 * IFileEditorInput with an equal file. Persistence goes through FileEditorInputFactory, which
 * saves the file's full path and recreates the input from it.
 */
package com.xj.anylogic.objectmodel.support;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;

public class FileEditorInput implements IFileEditorInput, IPathEditorInput, IPersistableElement {

	private IFile file;

	public FileEditorInput(IFile file) {
		// Rejecting a null file here lets every other method dereference file without checks.
		if (file == null)
			throw new IllegalArgumentException();
		this.file = file;
	}

	@Override
	public int hashCode() {
		return file.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Any IFileEditorInput implementation counts, so an input of another class for the same
		// file is equal to this one.
		if (!(obj instanceof IFileEditorInput)) {
			return false;
		}

		IFileEditorInput other = (IFileEditorInput) obj;
		return file.equals(other.getFile());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		return file.exists();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(@SuppressWarnings("rawtypes") Class aClass) {
		// Requests for IFile are answered directly, and every other type is delegated to the
		// file's own adapters.
		if (aClass == IFile.class) {
			return file;
		}
		return file.getAdapter(aClass);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPersistableElement#getFactoryId()
	 */
	@Override
	public String getFactoryId() {
		return FileEditorInputFactory.getFactoryId();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IFileEditorInput#getFile()
	 */
	@Override
	public IFile getFile() {
		return file;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		// No icon is supplied.
		return null;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	@Override
	public String getName() {
		return file.getName();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	@Override
	public IPersistableElement getPersistable() {
		return this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IStorageEditorInput#getStorage()
	 */
	@Override
	public IStorage getStorage() {
		return file;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	@Override
	public String getToolTipText() {
		// Gives the workspace path without the leading slash, so "/proj/src/A.java" becomes
		// "proj/src/A.java".
		return file.getFullPath().makeRelative().toString();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPersistableElement#saveState(org.eclipse.ui.IMemento)
	 */
	@Override
	public void saveState(final IMemento memento) {
		FileEditorInputFactory.saveState(memento, this);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPathEditorInput#getPath()
	 */
	@Override
	public IPath getPath() {
		// IResource.getLocation returns null when the file's local file system location cannot be
		// determined.
		return this.file.getLocation();
	}

	@Override
	public String toString(){
		// For example, "...support.FileEditorInput(/proj/a.txt)", using the runtime class name.
		return getClass().getName()+"("+ getFile().getFullPath() +")";
	}
}
