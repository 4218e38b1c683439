/*
 * Callback that receives the latest launched experiment; ExperimentsLaunchHistory passes null when
 * its history is empty.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

public interface ILaunchHistoryListener {
	void historyChanged(Experiment newLastLaunched);
}
