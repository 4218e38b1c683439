/*
 * Stands, as a connection endpoint, for a connectable item inside an embedded object, identified
 * by that object together with the item's name. While bound to a live item it listens for "Name"
 * events so the cached name follows renames, and isResolved drops the binding once the item has no
 * parent. It holds no connections itself: the add and remove methods do nothing and both getters
 * return empty lists. Equality and hash use the embedded object's identity and the name, not the
 * bound item.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.references.IReference;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;

public class EmbeddedConnectableReference implements IConnectable, IReference, PropertyChangeListener {
    
    private EmbeddedObject embeddedObject;
    /**
     * Stored as AbstractModelElement but always also an IConnectable, as both setItem overloads
     * check; null while unresolved.
     */
    private AbstractModelElement item = null;
    /**
     * The cached name outlives an unbinding, so the reference can still be matched by name
     * afterwards.
     */
    private String name;
    
    public EmbeddedConnectableReference(EmbeddedObject embeddedObject, IConnectable item) {
        this.embeddedObject = embeddedObject;
        // The name is read from the item, so a null item leaves the name null.
        setItem(item);
    }
    
    public EmbeddedConnectableReference(EmbeddedObject embeddedObject, String itemName) {
        if (embeddedObject == null) {
            throw new IllegalArgumentException("Embedded Object must be not null");
        }
        this.embeddedObject = embeddedObject;
        setName(itemName);
    }
    
    @Override
    public void addIncomingConnection(IConnection connection) {
    }

    @Override
    public void removeIncomingConnection(IConnection connection) {
    }

    @Override
    public void addOutgoingConnection(IConnection connection) {
    }

    @Override
    public void removeOutgoingConnection(IConnection connection) {
    }

    @Override
    public Collection<IConnection> getIncomingConnections() {
        return Collections.emptyList();
    }

    @Override
    public Collection<IConnection> getOutgoingConnections() {
        return Collections.emptyList();
    }
    
    public EmbeddedObject getEmbeddedObject() {
        return embeddedObject;
    }

    public void setItem(AbstractModelElement item) {
        // This type check and the one in the IConnectable overload together require an object that
        // is both types.
        if (item != null && !(item instanceof IConnectable)) {
            throw new IllegalArgumentException();
        }

        // Unregister from the previous item first so its later renames no longer reach this
        // reference.
        if (this.item != null) {
            this.item.removePropertyChangeListener(this);
        }
        
        // A null item clears the binding but keeps the last cached name.
        if (item != null) {
            this.item = item;
            name = this.item.getName();
            this.item.addPropertyChangeListener(this);
        } else {
            this.item = null;
        }
    }
    
    public void setItem(IConnectable item) {
        if (item != null && !(item instanceof AbstractModelElement)) {
            throw new IllegalArgumentException();
        }
        // Null passes the check and clears the item; a literal null argument needs a cast to pick
        // one of the two overloads, or the call is ambiguous.
        setItem((AbstractModelElement) item);
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getPropertyName().equals("Name")) {
            // Only renames of the bound item update the name; events from other sources are
            // ignored.
            if (e.getSource().equals(item)) {
                setName((String) e.getNewValue());
            }
        }
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name must be not null");
        }
        this.name = name;
    }

    @Override
    public boolean isResolved() {
        // An item without a parent is treated as gone: the listener is removed and the binding
        // dropped, so later calls return false until setItem binds again; toString triggers this
        // too.
        if (item != null && item.getParent() == null) {
            item.removePropertyChangeListener(this);
            item = null;
            return false;
        } else if (item != null) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    protected Object clone() {
        // The copy shares the embedded object and binds to the same item, registering itself as a
        // further listener on it.
        EmbeddedConnectableReference newEmbedded = new EmbeddedConnectableReference(embeddedObject, name);
        newEmbedded.setItem(item);
        return newEmbedded;
    }
    
    @Override
    public String toString() {
        return String.format("EO Connectable Item Reference: %s (Resolved: %s)", name, isResolved());
    }

    @Override
    public boolean referencesTo(AbstractModelElement element) {
        // Matches by name only; the embedded object plays no part here.
        return name.equals(element.getName());
    }
    
    /*
     * The cast is safe because setItem accepts only items that implement IConnectable.
     */
    public IConnectable getItem() {
        return (item != null) ? (IConnectable) item : null;
    }
    
    /**
     * Two EO Item references are considered equals if they reference to same EO and have same item name.
     */
    @Override
    public boolean equals(Object obj) {
        
        if (obj == null || !(obj instanceof EmbeddedConnectableReference)) {
            return false;
        }
        
        EmbeddedConnectableReference that = (EmbeddedConnectableReference) obj;
        // The embedded object is compared by reference, and a null name never equals anything.
        return this.embeddedObject == that.embeddedObject && this.name != null && this.name.equals(that.name);
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the reference comparison in equals, so equal references share a
        // hash.
        return 31 * System.identityHashCode(embeddedObject) + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String formatName() {
        // An embedded object named "engine" and a name "rpm" give "engine.rpm".
        return embeddedObject.getName() + "." + name;
    }
}
