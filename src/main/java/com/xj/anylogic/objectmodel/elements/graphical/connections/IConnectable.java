/*
 * Contract for elements that can be connection ends, with separate incoming and outgoing
 * collections to which connections are added and from which they are removed.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

import java.util.Collection;

public interface IConnectable {
    public void addIncomingConnection(IConnection connection);
    public void removeIncomingConnection(IConnection connection);
    public void addOutgoingConnection(IConnection connection);
    public void removeOutgoingConnection(IConnection connection);
    public Collection<IConnection> getIncomingConnections();
    public Collection<IConnection> getOutgoingConnections();
}
