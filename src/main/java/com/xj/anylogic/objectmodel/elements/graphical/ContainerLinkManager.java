/*
 * Listens for property changes on one active object class, given at construction, and also
 * registers as a command stack listener. It acts only on events whose source is that class and
 * whose name is "Child added" or "Child removed". For either event it takes the embedded object
 * carried as the new or old value and, when that object's class reference resolves, casts the
 * resolved element to ActiveObjectClass. The command stack callbacks have empty bodies.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.commands.ICommandStackListener;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.references.ClassReference;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ContainerLinkManager implements ICommandStackListener, PropertyChangeListener {

    private ActiveObjectClass aoc;

    public ContainerLinkManager(ActiveObjectClass aoc) {
        this.aoc = aoc;
    }

    @Override
    public void startExecution() {
    }

    @Override
    public void endExecution() {
    }

    @Override
    public void stackChanged() {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Identity comparison, so events from any other element, even an equal one, are ignored.
        if (evt.getSource() == aoc) {
            if ("Child added".equals(evt.getPropertyName())) {
                // An added child arrives as the event's new value; children that are not embedded
                // objects are skipped.
                if (evt.getNewValue() instanceof EmbeddedObject) {
                    ClassReference aocReference = ((EmbeddedObject) evt.getNewValue()).getAocReference();
                    // Only a resolved reference is read, so an embedded object whose class is not
                    // yet known is passed over.
                    if (aocReference.isResolved()) {
                        ActiveObjectClass classElement = (ActiveObjectClass) aocReference.getClassElement();
                    }

                }
            } else if ("Child removed".equals(evt.getPropertyName())) {
                // A removed child arrives as the event's old value, mirroring the added case
                // above.
                if (evt.getOldValue() instanceof EmbeddedObject) {
                    ClassReference aocReference = ((EmbeddedObject) evt.getOldValue()).getAocReference();
                    if (aocReference.isResolved()) {
                        ActiveObjectClass classElement = (ActiveObjectClass) aocReference.getClassElement();
                    }
                }

            }
        }
    }
}
