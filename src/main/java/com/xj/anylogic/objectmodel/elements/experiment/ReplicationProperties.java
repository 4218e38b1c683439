/*
 * Holds an experiment's replication settings: whether to replicate, whether the count is fixed, a
 * count per iteration, minimum and maximum counts, a confidence level and an error percent. It
 * fires no events itself. Each setter records the old value, stores the new one, then calls
 * firePropertyChangeWithCheck on the owning experiment, using the key from the field's @Property
 * annotation. Listeners attached to the experiment therefore see these settings as experiment
 * properties. Setters store values as given, with no range check and no check that the minimum
 * stays at or below the maximum.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;

public class ReplicationProperties {

    /**
     * Every setter calls through this reference, so it must be non-null before any setter runs;
     * the constructor does not check it.
     */
    protected final Experiment owner;

    /**
     * Replications are off by default.
     */
    @Clone
    @Property("Experiment Use Replications")
    private boolean useReplication = false;

    /**
     * Defaults: a fixed count, 10 per iteration, a minimum of 2 and a maximum of 10.
     */
    @Clone
    @Property("Experiment Fixed Replications Number")
    private boolean fixedReplicationsNumber = true;

    @Clone
    @Property("Experiment Replications Per Iteration")
    private int replicationPerIteration = 10;

    @Clone
    @Property("Experiment Minimum Replications")
    private int minimumReplication = 2;

    @Clone
    @Property("Experiment Maximum Replications")
    private int maximumReplication = 10;

    /**
     * Starts at the lowest level, 80%.
     */
    @Clone
    @Property("Experiment Confidence Level")
    private ReplicationConfidenceLevelEnum confidenceLevel = ReplicationConfidenceLevelEnum.LEVEL_80;

    @Clone
    @Property("Experiment Confidence Error Percent")
    private double errorPercent = 0.5;

    public ReplicationProperties(Experiment owner) {
        this.owner = owner;
    }

    public ReplicationConfidenceLevelEnum getConfidenceLevel() {
        return confidenceLevel;
    }

    /**
     * Accepts null, which is passed on to the event as the new value.
     */
    public void setConfidenceLevel(ReplicationConfidenceLevelEnum confidenceLevel) {
        ReplicationConfidenceLevelEnum oldValue = this.confidenceLevel;
        this.confidenceLevel = confidenceLevel;
        owner.firePropertyChangeWithCheck("Experiment Confidence Level", oldValue, confidenceLevel);
    }

    public double getErrorPercent() {
        return errorPercent;
    }

    public void setErrorPercent(double errorPercent) {
        // Primitive old and new values are boxed when passed to the experiment's event method; the
        // same holds for the int and boolean setters below.
        double oldValue = this.errorPercent;
        this.errorPercent = errorPercent;
        owner.firePropertyChangeWithCheck("Experiment Confidence Error Percent", oldValue, errorPercent);
    }

    public boolean isFixedReplicationsNumber() {
        return fixedReplicationsNumber;
    }

    public void setFixedReplicationsNumber(boolean fixedReplicationsNumber) {
        boolean oldValue = this.fixedReplicationsNumber;
        this.fixedReplicationsNumber = fixedReplicationsNumber;
        owner.firePropertyChangeWithCheck("Experiment Fixed Replications Number", oldValue, fixedReplicationsNumber);
    }

    public int getMaximumReplication() {
        return maximumReplication;
    }

    public void setMaximumReplication(int maximumReplication) {
        int oldValue = this.maximumReplication;
        this.maximumReplication = maximumReplication;
        owner.firePropertyChangeWithCheck("Experiment Maximum Replications", oldValue, maximumReplication);
    }

    public int getMinimumReplication() {
        return minimumReplication;
    }

    public void setMinimumReplication(int minimumReplication) {
        int oldValue = this.minimumReplication;
        this.minimumReplication = minimumReplication;
        owner.firePropertyChangeWithCheck("Experiment Minimum Replications", oldValue, minimumReplication);
    }

    public int getReplicationPerIteration() {
        return replicationPerIteration;
    }

    public void setReplicationPerIteration(int replicationPerIteration) {
        int oldValue = this.replicationPerIteration;
        this.replicationPerIteration = replicationPerIteration;
        // The key matches the @Property annotation on replicationPerIteration, which keeps events
        // and the property framework on one name.
        owner.firePropertyChangeWithCheck("Experiment Replications Per Iteration", oldValue, replicationPerIteration);

    }

    public boolean isUseReplication() {
        return useReplication;
    }

    public void setUseReplication(boolean useReplication) {
        boolean oldValue = this.useReplication;
        this.useReplication = useReplication;
        owner.firePropertyChangeWithCheck("Experiment Use Replications", oldValue, useReplication);
    }
}
