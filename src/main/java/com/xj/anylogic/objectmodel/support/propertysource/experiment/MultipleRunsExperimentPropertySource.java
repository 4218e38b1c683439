/*
 * Extends the experiment property source so searches also visit the replication settings of
 * multiple-run experiments.
 */
package com.xj.anylogic.objectmodel.support.propertysource.experiment;

import com.xj.anylogic.objectmodel.elements.experiment.MultipleRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.ReplicationProperties;
import com.xj.anylogic.objectmodel.support.search.ISearchVisitor;

public class MultipleRunsExperimentPropertySource<T extends MultipleRunsExperiment> extends AbstractExperimentPropertySource<T> {

    public MultipleRunsExperimentPropertySource(T experiment) {
        super(experiment);
    }

    /**
     * Visits the inherited properties first, then the replication properties.
     */
    @Override
    public void accept(ISearchVisitor visitor, boolean explicitOnly) {
        super.accept(visitor, explicitOnly);

        // Replication properties are visited only when replication is in use. With a fixed count,
        // only replications per iteration is visited. Otherwise the four confidence-based settings
        // are visited in order: level, error percent, maximum, minimum.
        ReplicationProperties replicationProperties = element.getReplicationProperties();
        if (replicationProperties.isUseReplication()) {
            if (replicationProperties.isFixedReplicationsNumber()) {
                accept(visitor, "Experiment Replications Per Iteration");
            } else {
                accept(visitor, "Experiment Confidence Level");
                accept(visitor, "Experiment Confidence Error Percent");
                accept(visitor, "Experiment Maximum Replications");
                accept(visitor, "Experiment Minimum Replications");
            }
        }
    }
}
