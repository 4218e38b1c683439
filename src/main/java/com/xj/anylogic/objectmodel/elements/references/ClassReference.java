/*
 * Reference to a class-like model element, identified by a package name and a class name, that can
 * be resolved to the live element. While resolved, it listens to the element so that a "Name"
 * change updates className. Every change of target fires "Reference Resolved" to its own
 * listeners, whose support object is created only when the first listener is added. Equality and
 * hashing use only the package and class names, so a resolved and an unresolved reference to the
 * same names are equal.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

@SuppressWarnings("unchecked")
public class ClassReference<C extends AbstractModelElement> extends PackageReference {

	protected String className;
	protected C classElement = null;
	/**
	 * Stays null until addPropertyChangeListener, so events fired before any listener is added are
	 * dropped.
	 */
	private PropertyChangeSupport propertyChangeSupport = null;
	
	public ClassReference(String pack,String cls) {
		super(pack);
		className = cls;
	}

	public ClassReference(C classElement) {
		super(classElement.getParent());
		setClassElement(classElement);
	}
	
	/**
	 * Use this constructor with caution!
	 */
	protected ClassReference() {
	}

	public C getClassElement() {
		return classElement;
	}
	
	/**
	 * The old element stops notifying this reference before the field changes. A new element must
	 * have a parent, or IllegalArgumentException is thrown. Its name is then copied, listening
	 * starts, and the package is taken from the parent. Passing null clears only the element and
	 * packageElement and keeps the stored names, so they can still be compared and printed.
	 */
	public void setClassElement(C classElement) {
		AbstractModelElement oldValue = this.classElement;
		if (this.classElement != null) {
			this.classElement.removePropertyChangeListener(this);
		}
		this.classElement = classElement;
		if (classElement != null) {
			if (classElement.getParent() == null) {
				throw new IllegalArgumentException("Element must belong to container");
			}
			this.className = classElement.getName();
			this.classElement.addPropertyChangeListener(this);
			this.setPackageElement(this.classElement.getParent());
		} else {
			this.packageElement = null;
		}
		firePropertyChange("Reference Resolved",oldValue, this.classElement);
	}
		
	public String getClassName() {
		return className;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	/**
	 * Both parts must hold: the package side checked by the superclass and a non-null element.
	 */
	public boolean isResolved() {
		if (super.isResolved() && classElement != null)
			return true;
		return false;
	}
	
	/**
	 * Listeners are not copied, since the new object starts with no support object.
	 * setClassElement resets the package to the element's parent, so the original packageElement
	 * is restored when it differs from that parent.
	 */
	public Object clone() {
		ClassReference ref = new ClassReference<C>(packageName,className);
		ref.setClassElement(classElement);
		if (classElement != null && classElement.getParent() != packageElement){
			ref.setPackageElement(packageElement);
		}
		return ref;
	}
	
	public String toString() {
		return String.format("Class Reference: %s.%s (Resolved: %s)", packageName, className,
				Boolean.valueOf(isResolved()));
	}
	
	/**
	 * Matches when the superclass accepts the element's parent and the class name equals the
	 * element's name.
	 */
	public boolean referencesTo(AbstractModelElement element) {
		if ( super.referencesTo(element.getParent())
			&& className.equals(element.getName())) {
			return true;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((className == null) ? 0 : className.hashCode());
		result = prime * result
				+ ((packageName == null) ? 0 : packageName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ClassReference other = (ClassReference) obj;
		if (className == null) {
			if (other.className != null) {
				return false;
			}
		} else if (!className.equals(other.className)) {
			return false;
		}
		if (packageName == null) {
			if (other.packageName != null) {
				return false;
			}
		} else if (!packageName.equals(other.packageName)) {
			return false;
		}
		return true;
	}
	
	/**
	 * The superclass handles the event first. Then only a "Name" change from the referenced
	 * element renames the reference.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
		if (evt.getPropertyName().equals("Name")
				&& evt.getSource().equals(classElement)) {
			setClassName((String)evt.getNewValue());
		}
	}
	
	/**
	 * The unsynchronized first check skips locking once the support exists, and the check inside
	 * the lock stops two threads from each creating one.
	 */
	private void ensurePropertyChangeSupport() {
		if (propertyChangeSupport != null) {
			return;
		}
		synchronized(this) {
			if (propertyChangeSupport == null) {
				propertyChangeSupport = new PropertyChangeSupport(this);
			}
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		ensurePropertyChangeSupport();
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.removePropertyChangeListener(listener);
		}
	}

	public void firePropertyChange(String propertyName, Object oldValue,
			Object newValue) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(
					this, propertyName, oldValue, newValue));
		}
	}
	/**
	 * Appends the class name to the package part, for example "X" becomes "X.Main" for class Main.
	 */
	@Override
	public String formatName() {
		return super.formatName()+"."+className;
	}

}
