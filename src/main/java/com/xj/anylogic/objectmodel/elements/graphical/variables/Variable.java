/*
 * Base for graphical variables that adds custom modifier code, a public flag and the IConnectable
 * operations. A variable keeps no list of its own connections: adding or removing one only sets or
 * clears the connection's target or source. The incoming and outgoing lists are derived on each
 * call by filtering the children of the parent ActiveObjectClass for connections whose target or
 * source is this exact object. setPublicFlag relies on those derived lists to notify every
 * attached graphical connection before firing its own "PublicElement" event.
 */
package com.xj.anylogic.objectmodel.elements.graphical.variables;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.RuleCondition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.RuleEnum;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.util.CodeField;

import java.util.Collection;
import java.util.Collections;

public abstract class Variable extends AbstractGraphicalElement implements IConnectable {

    /**
     * Stored through formatCodeValue and read through formatOutputValue; the advanced-section
     * annotation lists AuxVariable, Flow, StockVariable and Shadow in hideFor, and its position
     * differs for CollectionVariable and Parameter.
     */
    @CodeField
    @Clone
    @Section(value = SectionName.ADVANCED_SECTION, hideFor = {AuxVariable.class, Flow.class, StockVariable.class, Shadow.class})
    @Widget(WidgetType.CODE_EDITOR)
    @Label(LabelsRepo.CUSTOM_MODIFIER_CODE)
    @TopAdjacement(value = "Use Units",
            customAdjacement = {
                    @CustomAdjacement(value = "Static", classes = CollectionVariable.class),
                    @CustomAdjacement(value = "OnChangeValue", classes = Parameter.class)
            })
    @Hide(ruleConditions = {
            @RuleCondition(rules = RuleEnum.SHOW_IN_EXPERT_MODE)
    })
    @Property("Custom Modifier Code")
    private String customModifierCode = "";

    @Clone
    private boolean publicFlag = false;

    public Variable(String name) {
        super(name);
    }

    public Variable() {
    }

    public String getCustomModifierCode() {
        return formatOutputValue(customModifierCode);
    }

    public void setCustomModifierCode(String code) {
        String oldValue = customModifierCode;
        this.customModifierCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Custom Modifier Code", oldValue, customModifierCode);
    }

    @Override
    public void addIncomingConnection(IConnection connection) {
        // A null connection is rejected before anything changes.
        if (connection == null) {
            throw new NullPointerException();
        }

        // Setting the target is the whole registration: getIncomingConnections will find this
        // connection because its target is now this variable.
        connection.setTarget(this);
    }

    @Override
    public void addOutgoingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }

        connection.setSource(this);
    }

    @Override
    public void removeIncomingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        // Clears the target to null even if it currently points at another element.
        connection.setTarget(null);
    }

    @Override
    public void removeOutgoingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setSource(null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<IConnection> getIncomingConnections() {
        // Without an ActiveObjectClass parent there is no child list to search, so a null or other
        // kind of parent yields an empty list.
        if (getParent() == null || !(getParent() instanceof ActiveObjectClass)) {
            return Collections.emptyList();
        }
        ActiveObjectClass aoc = (ActiveObjectClass) getParent();
        // Wraps the parent's children in a FilteredCollection whose filter keeps only connections
        // targeting this variable; the unchecked warning is suppressed for this typed filter over
        // the child list.
        return new FilteredCollection<IConnection>(aoc.getChildren()) {

            @Override
            protected boolean filter(IConnection e) {
                // Compares by reference, so an equal but distinct variable does not match.
                if (e.getTarget() == Variable.this) {
                    return true;
                }
                return false;
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public Collection<IConnection> getOutgoingConnections() {
        if (getParent() == null || !(getParent() instanceof ActiveObjectClass)) {
            return Collections.emptyList();
        }
        ActiveObjectClass aoc = (ActiveObjectClass) getParent();
        return new FilteredCollection<IConnection>(aoc.getChildren()) {

            @Override
            protected boolean filter(IConnection e) {
                if (e.getSource() == Variable.this) {
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public boolean isPublicFlag() {
        return publicFlag;
    }

    @Override
    public void setPublicFlag(boolean publicFlag) {
        // The old flag is kept because each connection's state must be read once with it and once
        // with the new flag.
        boolean oldValue = this.publicFlag;

        // For each graphical connection, the flag is briefly put back to its old value, the
        // connection's public state is read, then the new value is set and read again; e.g. going
        // from false to true, a connection that reports false and then true gets an event from
        // false to true.
        for (IConnection connection : getIncomingConnections()) {
            if (connection instanceof AbstractGraphicalElement) {
                this.publicFlag = oldValue;
                boolean lastValue = ((AbstractGraphicalElement) connection).isPublicFlag();
                this.publicFlag = publicFlag;
                // the connection's public state is read with this variable's old and new flag
                ((AbstractModelElement) connection).firePropertyChangeWithCheck("PublicElement", lastValue, ((AbstractGraphicalElement) connection).isPublicFlag());
            }
        }
        // Outgoing connections are handled the same way as incoming ones, each reading its state
        // under the old and then the new flag.
        for (IConnection connection : getOutgoingConnections()) {
            if (connection instanceof AbstractGraphicalElement) {
                this.publicFlag = oldValue;
                boolean lastValue = ((AbstractGraphicalElement) connection).isPublicFlag();
                this.publicFlag = publicFlag;
                // the connection's public state is read with this variable's old and new flag
                ((AbstractModelElement) connection).firePropertyChangeWithCheck("PublicElement", lastValue, ((AbstractGraphicalElement) connection).isPublicFlag());
            }
        }
        // Set again after the loops so the new value holds even when the variable has no
        // connections.
        this.publicFlag = publicFlag;
        // The variable's own event is fired only after all connection events.
        firePropertyChangeWithCheck("PublicElement", oldValue, this.publicFlag);
    }

}
