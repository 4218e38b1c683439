/*
 * Reference to a library by Java package name and a three-part version, optionally resolved to a
 * live Library. setLibrary copies the name and version from the library and always fires "Library
 * Reference Resolved". Equality and hashing use only the library name, so references that differ
 * only in version are equal.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.library.Library;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class LibraryReference implements IReference {

	private Library library = null;
	private String libraryName;
	private int versionMajor;
	private int versionMinor;
	private int versionBuild;

	/**
	 * Created eagerly, so events are delivered whenever listeners exist.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	public LibraryReference(String libraryName, int versionMajor,
			int versionMinor, int versionBuild) {
		this.libraryName = libraryName;
		this.versionMajor = versionMajor;
		this.versionMinor = versionMinor;
		this.versionBuild = versionBuild;
	}

	/**
	 * Field initializers run before this body, so the event fired by setLibrary finds the support
	 * ready but no listeners yet.
	 */
	public LibraryReference(Library library) {
		setLibrary(library);
	}

	/**
	 * A resolved source is followed to its library, and name and version are re-read from it.
	 * Otherwise the stored values are copied. Listeners are not copied.
	 */
	public LibraryReference(LibraryReference libRef) {

		Library library = libRef.getLibrary();

		if (library != null) {
			setLibrary(library);
		} else {
			this.libraryName = libRef.libraryName;
			this.versionMajor = libRef.versionMajor;
			this.versionMinor = libRef.versionMinor;
			this.versionBuild = libRef.versionBuild;
		}
	}

	public Library getLibrary() {
		return library;
	}

	/**
	 * A null library leaves the previous name and version in place. Because the old value is
	 * always passed as null, PropertyChangeSupport delivers the event on every call, including
	 * setLibrary(null).
	 */
	public void setLibrary(Library library) {
		this.library = library;

		if (library != null) {
			this.libraryName = library.getJavaPackageName();
			this.versionMajor = library.getVersionMajor();
			this.versionMinor = library.getVersionMinor();
			this.versionBuild = library.getVersionBuild();
		}

		firePropertyChange("Library Reference Resolved", null,
				library);
	}

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public int getVersionBuild() {
		return versionBuild;
	}

	public void setVersionBuild(int versionBuild) {
		this.versionBuild = versionBuild;
	}

	public int getVersionMajor() {
		return versionMajor;
	}

	public void setVersionMajor(int versionMajor) {
		this.versionMajor = versionMajor;
	}

	public int getVersionMinor() {
		return versionMinor;
	}

	public void setVersionMinor(int versionMinor) {
		this.versionMinor = versionMinor;
	}

	@Override
	public boolean isResolved() {
		if (library != null) {
			return true;
		}

		return false;
	}

	@Override
	public boolean referencesTo(AbstractModelElement element) {

		// Only Library elements count, and only their package name is compared; the version is
		// ignored.
		if (element instanceof Library
				&& ((Library) element).getJavaPackageName().equals(libraryName)) {
			return true;
		}

		return false;
	}

	/**
	 * Versions are ignored: references named "lib" with versions 1.0.0 and 2.0.0 are equal.
	 */
	public boolean equals(Object obj) {

		if (obj instanceof LibraryReference && obj != null) {
			return ((LibraryReference) obj).getLibraryName().equals(libraryName);
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Hashes only the name, matching equals, and a null name hashes to 0.
		return libraryName == null ? 0 : libraryName.hashCode();
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChangeSupport.removePropertyChangeListener(l);
	}

	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this,
				propertyName, oldValue, newValue));
	}

	@Override
	public String formatName() {
		return libraryName;
	}
}
