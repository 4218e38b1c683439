/*
 * Read-only view of an experiment's name, its model, its JVM arguments, its maximum memory and its
 * command-line arguments.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.Model;

public interface IExperiment {

	String getName();

	Model getModel();

	String getVmArgs();

	int getMaximumMemory();
	
	String getCommandLineArguments();
}
