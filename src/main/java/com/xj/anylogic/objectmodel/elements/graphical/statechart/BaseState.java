/*
 * Common base for statechart nodes that transitions attach to. Adding or removing a connection
 * only sets or clears that connection's own target or source, and no list of connections is kept
 * here. The incoming and outgoing collections are filtered over the owning ActiveObjectClass's
 * statechart elements, keeping the connections whose target or source is this very node.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnection;
import com.xj.anylogic.objectmodel.elements.util.FilteredCollection;

import java.util.Collection;
import java.util.Collections;

public abstract class BaseState extends AbstractStateChartElement 
								implements IConnectable {
	public BaseState(String name){
		this();
		setName(name);
	}
	
	public BaseState() {
	}

	@Override
	public void addIncomingConnection(IConnection connection) {
		// Only connections that are also statechart elements are accepted; null or any other type
		// throws IllegalArgumentException before anything changes.
		if (connection != null && connection instanceof AbstractStateChartElement){
			connection.setTarget(this);
		} else {
			throw new IllegalArgumentException("Incorrect connection type.");
		}
	}

	@Override
	public void addOutgoingConnection(IConnection connection) {
		if (connection != null && connection instanceof AbstractStateChartElement){
			connection.setSource(this);
		} else {
			throw new IllegalArgumentException("Incorrect connection type.");
		}
	}

	@Override
	public void removeIncomingConnection(IConnection connection){
		// Removing clears the connection's target to null; the same type check as adding applies.
		if (connection != null && connection instanceof AbstractStateChartElement)
			connection.setTarget(null);
		else
			throw new IllegalArgumentException("Incorrect connection type.");
	}

	@Override
	public void removeOutgoingConnection(IConnection connection){
		if (connection != null && connection instanceof AbstractStateChartElement)
			connection.setSource(null);
		else
			throw new IllegalArgumentException("Incorrect connection type.");
	}

	@Override
	public Collection<IConnection> getIncomingConnections() {
		if (getParent() != null && getParent() instanceof ActiveObjectClass) {
			ActiveObjectClass parent = (ActiveObjectClass) getParent();
			// Matching is by object identity, so a connection to another state with an equal name
			// is not counted.
			return new FilteredCollection<IConnection>(parent.getStateChartElements()) {
				@Override
				protected boolean filter(IConnection connection) {
					return connection.getTarget() == BaseState.this;
				}
			};
		}
		// With no ActiveObjectClass parent there is nothing to search, so the empty immutable list
		// from Collections.emptyList is returned.
		return Collections.emptyList();
	}

	@Override
	public Collection<IConnection> getOutgoingConnections() {
		if (getParent() != null && getParent() instanceof ActiveObjectClass) {
			ActiveObjectClass parent = (ActiveObjectClass) getParent();
			return new FilteredCollection<IConnection>(parent.getStateChartElements()) {
				@Override
				protected boolean filter(IConnection connection) {
					return connection.getSource() == BaseState.this;
				}
			};
		}
		return Collections.emptyList();
	}
}
