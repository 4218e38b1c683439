/*
 * Gives a compare-runs experiment the parametrized experiment property source unchanged.
 */
package com.xj.anylogic.objectmodel.support.propertysource.experiment;

import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;

public class CompareRunsExperimentPropertySource extends ParametrizedExperimentPropertySource<CompareRunsExperiment> {

    public CompareRunsExperimentPropertySource(CompareRunsExperiment experiment) {
        super(experiment);
    }

}
