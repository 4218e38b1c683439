/*
 * Marker type for a node that is both connectable and a network element.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;

public interface IConnectableNode extends IConnectable, INetworkElement
{
}
