/*
 * Gives a custom experiment only the generic model-element property source, not the experiment
 * base with its bar and presentation handling.
 */
package com.xj.anylogic.objectmodel.support.propertysource.experiment;

import com.xj.anylogic.objectmodel.elements.experiment.CustomExperiment;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractModelElementPropertySource;

public class CustomExperimentPropertySource extends AbstractModelElementPropertySource<CustomExperiment> {

    public CustomExperimentPropertySource(CustomExperiment experiment) {
        super(experiment);
    }

}
