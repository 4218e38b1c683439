/*
 * Getter and setter pair for an element's replication code string.
 */
package com.xj.anylogic.objectmodel.elements.graphical.controls;

public interface IReplicatable {
	String getReplicationCode();

	void setReplicationCode(String replicationCode);
}
