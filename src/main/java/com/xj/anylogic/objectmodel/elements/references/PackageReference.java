/*
 * Refers to a package element by its Java package name and, once bound to an element, keeps that
 * name in step with it by listening for its property changes. setPackageElement moves the listener
 * registration from the old element to the new one and copies the element's Java package name.
 * propertyChange then updates the name whenever the bound element fires a "Java Package Name"
 * change. referencesTo matches by name, so it also works for references that were never bound.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.IPackage;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PackageReference implements IReference, PropertyChangeListener, Cloneable {
    protected AbstractModelElement packageElement = null;
    protected String packageName;

    public PackageReference(String packageName) {
        this.setPackageName(packageName);
    }

    protected PackageReference() {
    }

    public PackageReference(AbstractModelElement packageElement) {
        this.setPackageElement(packageElement);
    }

    @Override
    public boolean isResolved() {
        if (packageElement != null) {
            return true;
        }
        return false;
    }

    @Override
    public String formatName() {
        return packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {

        this.packageName = packageName;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events from any source other than the currently bound element, or for any other
        // property, are ignored.
        if (evt.getPropertyName().equals("Java Package Name") && evt.getSource().equals(this.packageElement)) {
            this.setPackageName((String) evt.getNewValue());
        }
    }

    @Override
    public boolean referencesTo(AbstractModelElement element) {

        // Compares the stored name with the element's Java package name; elements that are not
        // IPackage never match.
        if (element != null && element instanceof IPackage && this.packageName.equals(((IPackage) element).getJavaPackageName())) {
            return true;
        }
        return false;
    }

    public AbstractModelElement getPackageElement() {
        return packageElement;
    }

    public void setPackageElement(AbstractModelElement packageElement) {
        // The listener is removed from the previous element first, so later changes to that
        // element no longer overwrite this reference's name.
        if (this.packageElement != null) {
            this.packageElement.removePropertyChangeListener(this);
        }

        this.packageElement = packageElement;
        if (this.packageElement != null) {
            this.packageElement.addPropertyChangeListener(this);
            // The element must implement IPackage, or this cast throws ClassCastException after
            // the listener has already been added.
            this.packageName = ((IPackage) this.packageElement).getJavaPackageName();
        } else {
            this.packageName = null;
        }
    }

    @Override
    public Object clone() {
        // The copy shares the bound element but is not registered as a listener on it, so later
        // renames of the element update only the original's name.
        PackageReference clonedRef = new PackageReference(this.packageName);
        clonedRef.packageElement = this.packageElement;
        return clonedRef;
    }
}
