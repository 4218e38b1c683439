/*
 * Holds a reference to a Model, either by name alone or through a resolved Model instance, and
 * notifies registered listeners when an instance is bound. A reference built from a name stays
 * unresolved until setModel is called. Binding a non-null model also replaces the stored name with
 * the model's own name. Equality and hashing follow the bound model when there is one and fall
 * back to the name otherwise.
 */
package com.xj.anylogic.objectmodel.elements.references;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

public class ModelReference implements IReference {
    /**
     * Null until setModel binds a model; isResolved and referencesTo depend only on this field.
     */
    private Model model = null;
    private String modelName;

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public ModelReference(String modelName) {
        this.modelName = modelName;
    }

    public ModelReference(Model model) {
        this.setModel(model);
    }

    public void setModel(Model model) {
        this.model = model;
        // A null model leaves modelName as it was, so the reference keeps its last name while
        // becoming unresolved.
        if (model != null) {
            this.modelName = model.getName();
        }
        // The old value is always null, so PropertyChangeSupport delivers this event on every
        // call, including when model is null.
        firePropertyChange("Model reference resolved", null, model);
    }

    @Override
    public boolean isResolved() {
        if (model != null) {
            return true;
        }
        return false;
    }


    @Override
    public String formatName() {
        return modelName;
    }

    @Override
    public boolean referencesTo(AbstractModelElement element) {
        // Only the bound model itself matches, through equals; an unresolved reference matches
        // nothing, not even a Model with the same name.
        if (element instanceof Model && element.equals(this.model)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ModelReference) {
            if (obj != null) {
                ModelReference other = (ModelReference) obj;
                // Two unresolved references are equal when their names match; if this side is
                // resolved and the other is not, the result is false.
                if (other.getModel() == null) {
                    return this.model == null && Objects.equals(other.getModelName(), this.modelName);
                }
                // Once the other side is resolved, only the models are compared and the names are
                // ignored.
                return other.getModel().equals(this.model);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Follows the same split as equals: the model's hash when bound, otherwise the name's
        // hash, which is 0 for a null name.
        return model != null ? model.hashCode() : Objects.hashCode(modelName);
    }

    /**
     * Listeners receive the "Model reference resolved" event fired by setModel.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void firePropertyChange(String property, Object oldVal, Object newVal) {
        propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, property, oldVal, newVal));
    }

    public Model getModel() {
        return model;
    }

    public String getModelName() {
        return modelName;
    }

}
