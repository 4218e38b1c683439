/*
 * Contract for a directed connection whose source and target endpoints can be read and set.
 */
package com.xj.anylogic.objectmodel.elements.graphical.connections;

public interface IConnection {
    public IConnectable getSource();
    public IConnectable getTarget();
    public void setSource(IConnectable connectable);
    public void setTarget(IConnectable connectable);
}
