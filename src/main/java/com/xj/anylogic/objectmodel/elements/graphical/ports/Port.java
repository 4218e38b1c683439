/*
 * Port is a model element whose message types and action code are edited through annotated
 * property fields. Each setter stores the new value and fires a change event under the same name
 * as that field's @Property. The port stores no connections of its own. Adding or removing a
 * connection only sets or clears that connection's target or source. The get*Connections methods
 * rebuild the lists by filtering the parent ActiveObjectClass's connectors. An IPropertySource
 * adapter is created on first request and then reused.
 */
package com.xj.anylogic.objectmodel.elements.graphical.ports;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.ports.PortPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.ui.views.properties.IPropertySource;

public class Port extends AbstractGraphicalElement implements IConnectable {
    @Property(value = "Incoming Message Type")
    @CodeField
    @Clone
    @Section(value = SectionName.ADVANCED_SECTION)
    @Widget(value = WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
    @TopAdjacement(value = "Custom Port")
    @Disable(names = "Custom Port", values = {HideDisableValue.BOOLEAN_TRUE})
    @Label(value = LabelsRepo.IN_MESSAGE_TYPE)
    private String incomingMessageType = "";

    @Property(value = "Outgoing Message Type")
    @CodeField
    @Clone
    @Section(value = SectionName.ADVANCED_SECTION)
    @Widget(value = WidgetType.TYPE_COMBO_WITH_CODE_EDITOR_WITH_STANDARD_TYPES_AND_AUTOBOXING)
    @TopAdjacement(value = "Incoming Message Type")
    @Disable(names = "Custom Port", values = {HideDisableValue.BOOLEAN_TRUE})
    @Label(value = LabelsRepo.OUT_MESSAGE_TYPE)
    private String outgoingMessageType = "";

    @Property(value = "Custom Port")
    @Clone
    @Section(value = SectionName.ADVANCED_SECTION)
    @Widget(value = WidgetType.CHECKBOX)
    @Label(value = LabelsRepo.CUSTOM_PORT)
    private boolean customPort = false;

    @Property(value = "Constructor Code")
    @CodeField
    @Clone
    @Section(value = SectionName.ADVANCED_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacement(value = "Outgoing Message Type")
    @Hide(names = "Custom Port", values = {HideDisableValue.BOOLEAN_FALSE})
    @Label(value = LabelsRepo.CONSTRUCTOR_CODE)
    private String constructorCode = "";

    @Property(value = "On Receive Action")
    @CodeField
    @Clone
    @Section(value = SectionName.MESSAGE_HANDLING_ACTIONS_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacement(value = "FAKE")
    @Disable(names = "Custom Port", values = {HideDisableValue.BOOLEAN_TRUE})
    @Label(value = LabelsRepo.ON_RECEIVE)
    private String onReceiveAction = "";

    @Property(value = "On Send Action")
    @CodeField
    @Clone
    @Section(value = SectionName.MESSAGE_HANDLING_ACTIONS_SECTION)
    @Widget(value = WidgetType.CODE_EDITOR)
    @TopAdjacement(value = "On Receive Action")
    @Disable(names = "Custom Port", values = {HideDisableValue.BOOLEAN_TRUE})
    @Label(value = LabelsRepo.ON_SEND)
    private String onSendAction = "";

    /**
     * Creates empty port.
     */
    public Port() {
    }

    /**
     * The no-argument constructor runs first, so the fields keep their default values, and then
     * the name is set through the inherited setter.
     */
    public Port(String name) {
        this();
        setName(name);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.portObjectTypeName;
    }

    /**
     * The link is recorded only on the connection, by making this port its target. A null
     * connection is rejected before anything changes.
     */
    @Override
    public void addIncomingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setTarget(this);
    }

    @Override
    public void addOutgoingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setSource(this);
    }

    /**
     * The target is cleared to null whether or not it currently points at this port.
     */
    @Override
    public void removeIncomingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setTarget(null);
    }

    @Override
    public void removeOutgoingConnection(IConnection connection) {
        if (connection == null) {
            throw new NullPointerException();
        }
        connection.setSource(null);
    }

    /**
     * Incoming connections are the parent's connectors whose target is this instance, compared
     * with ==. A port whose parent is not an ActiveObjectClass reports an empty list. A connection
     * joined through addIncomingConnection appears here only if it is also among the parent's
     * connectors.
     */
    @Override
    public Collection<IConnection> getIncomingConnections() {
        if (getParent() != null && getParent() instanceof ActiveObjectClass) {
            final ActiveObjectClass parent = (ActiveObjectClass) getParent();
            return new FilteredCollection<IConnection>(parent.getConnectors()) {
                @Override
                protected boolean filter(IConnection connection) {
                    if (connection.getTarget() == Port.this) {
                        return true;
                    }
                    return false;
                }
            };
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Works like getIncomingConnections but matches on the connection's source.
     */
    @Override
    public Collection<IConnection> getOutgoingConnections() {
        if (getParent() != null && getParent() instanceof ActiveObjectClass) {
            final ActiveObjectClass parent = (ActiveObjectClass) getParent();
            return new FilteredCollection<IConnection>(parent.getConnectors()) {
                @Override
                protected boolean filter(IConnection connection) {
                    if (connection.getSource() == Port.this) {
                        return true;
                    }
                    return false;
                }
            };
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Only the first IPropertySource request builds a PortPropertySource. Later requests return
     * the same object from the inherited propertySource field. Any other adapter type is passed to
     * the superclass.
     */
    @Override
    public Object getAdapter(Class adapterType) {
        if (adapterType == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new PortPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapterType);
    }

    public String getIncomingMessageType() {
        return incomingMessageType;
    }

    /**
     * The event carries the previous stored value and the newly formatted one, so listeners see
     * both values after formatting.
     */
    public void setIncomingMessageType(String value) {
        String old = incomingMessageType;
        this.incomingMessageType = formatCodeValue(value);
        firePropertyChangeWithCheck("Incoming Message Type", old, this.incomingMessageType);
    }


    /**
     * This getter also declares a custom "FAKE" label property in the message-handling section,
     * tied to Custom Port's false value. It returns the stored action passed through
     * formatOutputValue, not the raw field.
     */
    @CodeGenMethod
    @Section(value = SectionName.MESSAGE_HANDLING_ACTIONS_SECTION)
    @Widget(value = WidgetType.LABEL)
    @Hide(names = "Custom Port", values = {HideDisableValue.BOOLEAN_FALSE})
    @Property(value = "FAKE", custom=true)
    @Label(value = LabelsRepo.DESELECT_CUSTOM_PORT)
    public String getOnReceiveAction() {
        return formatOutputValue(onReceiveAction);
    }

    public void setOnReceiveAction(String value) {
        String old = onReceiveAction;
        this.onReceiveAction = formatCodeValue(value);
        firePropertyChangeWithCheck("On Receive Action", old, this.onReceiveAction);
    }

    public String getConstructorCode() {
        return formatOutputValue(constructorCode);
    }

    public void setConstructorCode(String constructorCode) {
        String old = this.constructorCode;
        this.constructorCode = formatCodeValue(constructorCode);
        firePropertyChangeWithCheck("Constructor Code", old, this.constructorCode);
    }

    @CodeGenMethod
    public String getOnSendAction() {
        return formatOutputValue(onSendAction);
    }

    public void setOnSendAction(String value) {
        String old = onSendAction;
        this.onSendAction = formatCodeValue(value);
        firePropertyChangeWithCheck("On Send Action", old, this.onSendAction);
    }

    @Override
    public boolean isEmbeddedIcon() {
        return true;
    }

    /**
     * A port is a leaf in the tree. It returns null here, not an empty array.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        return null;
    }

    /**
     * The parent must be an ActiveObjectClass: with any other parent the cast throws
     * ClassCastException, and with a null parent the call throws NullPointerException. The tree
     * parent is that class's ports group, not the class itself.
     */
    @Override
    public ITreeNode getTreeParent() {
        return ((ActiveObjectClass) getParent()).getPortsGroup();
    }

    public String getOutgoingMessageType() {
        return outgoingMessageType;
    }

    public void setOutgoingMessageType(String outgoingMessageType) {
        String old = this.outgoingMessageType;
        this.outgoingMessageType = outgoingMessageType;
        firePropertyChangeWithCheck("Outgoing Message Type", old, this.outgoingMessageType);
    }

    public boolean isCustomPort() {
        return customPort;
    }

    /**
     * The old and new flags are boxed into the change event under the name "Custom Port".
     */
    public void setCustomPort(boolean customPort) {
        boolean old = this.customPort;
        this.customPort = customPort;
        firePropertyChangeWithCheck("Custom Port", old, this.customPort);
    }

}
