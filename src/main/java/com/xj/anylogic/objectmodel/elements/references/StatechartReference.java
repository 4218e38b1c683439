/*
 * Refers to a statechart entry point by name and can be bound to an EntryPoint element, whose
 * "Name" changes it follows through a property-change listener. setEntryPointElement and unbind
 * manage the listener registration, so at most one element is observed at a time. The name
 * survives unbind, so an unbound reference still matches entry points by name through
 * referencesTo(EntryPoint).
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class StatechartReference implements IReference, PropertyChangeListener, Cloneable {
    protected EntryPoint entryPointElement = null;
    protected String entryPointName;

    public StatechartReference(String entryPointName) {
        this.setStatechartName(entryPointName);
    }

    protected StatechartReference() {
    }

    public StatechartReference(EntryPoint entryPointElement) {
        this.setEntryPointElement(entryPointElement);
    }

    @Override
    public boolean isResolved() {
        if (entryPointElement != null) {
            return true;
        }
        return false;
    }

    @Override
    public String formatName() {
        return entryPointName;
    }

    public void setStatechartName(String entryPointName) {
        this.entryPointName = entryPointName;

    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "Name" events whose source is the bound element update the stored name.
        if (evt.getPropertyName().equals("Name") && evt.getSource().equals(this.entryPointElement)) {
            this.setStatechartName((String) evt.getNewValue());
        }
    }

    @Deprecated
    @Override
    public boolean referencesTo(AbstractModelElement element) {
        // Always false for generic elements; entry points are matched by the EntryPoint overload
        // below.
        return false;
    }

    public boolean referencesTo(EntryPoint point) {
        // Matches by name, not identity, so it works whether or not an element is bound; the
        // stored name must be non-null when this is called.
        if (point != null && point instanceof EntryPoint && this.entryPointName.equals(point.getName())) {
            return true;
        }
        return false;
    }

    public EntryPoint getEntryPointElement() {
        return entryPointElement;
    }

    public void setEntryPointElement(EntryPoint elEntryPoint) {
        if (this.entryPointElement != null) {
            this.entryPointElement.removePropertyChangeListener(this);
        }

        this.entryPointElement = elEntryPoint;
        if (this.entryPointElement != null) {
            this.entryPointElement.addPropertyChangeListener(this);
            this.entryPointName = entryPointElement.getName();
        } else {
            // Passing null clears the name as well, unlike unbind, which keeps it.
            this.entryPointName = null;
        }
    }

    /**
     * Detaches from the bound element but keeps entryPointName; returns true only if an element
     * was actually detached, and false if none was bound.
     */
    public boolean unbind() {
        boolean changed = false;
        if (this.entryPointElement != null) {
            this.entryPointElement.removePropertyChangeListener(this);
            this.entryPointElement = null;
            changed = true;
        }
        return changed;
    }

    @Override
    public Object clone() {
        // The copy carries only the name, so it starts unresolved and observes no element.
        return new StatechartReference(this.entryPointName);
    }
}
