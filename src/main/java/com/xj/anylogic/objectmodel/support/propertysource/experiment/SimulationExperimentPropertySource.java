/*
 * Binds simulation experiments to the parameterized property source, with no properties or
 * behaviour beyond the parent class.
 */
package com.xj.anylogic.objectmodel.support.propertysource.experiment;

import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;

public class SimulationExperimentPropertySource extends ParametrizedExperimentPropertySource<SimulationExperiment> {
	public SimulationExperimentPropertySource(SimulationExperiment element) {
		super(element);
	}
}
