/*
 * Stores the stopping rules for an optimization experiment. These are a flag to stop after a
 * number of iterations, the iteration count, an automatic-stop flag and a list of extra stop
 * conditions. The annotated fields are marked for cloning and bound to editor widgets by property
 * name. Each setter and list change reports through the owning experiment's
 * firePropertyChangeWithCheck, passing the old and new values.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.experiment.ConditionBase;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.xj.anylogic.objectmodel.elements.experiment.IStopConditionsContainer;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Optimization Experiment model time properties
 *
 */
public class OptimizationModelTimeProperties extends ExperimentModelTimeProperties implements IStopConditionsContainer {

    /**
     * Defaults to true, so a new experiment stops after iterationCount iterations.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX_AS_LABEL)
    @Label(LabelsRepo.NUMBER_OF_ITERATIONS)
    @TopAdjacement("Objective Function Code")
    @Property("Optimization Experiment Stop After Iteration Count")
    private boolean stopAfterIterationCount = true;

    /**
     * Defaults to 500. The field is a plain int and its setter stores any value.
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_INTEGER)
    @LeftAdjacement("Optimization Experiment Stop After Iteration Count")
    @Property("Optimization Experiment Iteration Count")
    private int iterationCount = 500;

    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.AUTOMATIC_STOP)
    @TopAdjacement("Optimization Experiment Stop After Iteration Count")
    @Property("Optimization Experiment Automatic Stop")
    private boolean automaticStop = false;

    /**
     * The list is also returned directly by getAdditionalStopConditions, and changes made through
     * that reference fire no events.
     */
    @Clone
    private List<ConditionBase> additionalStopConditions = new ArrayList<>();

    /**
     * Package-private, so instances are made from within this package and tied to their
     * optimization experiment.
     */
    OptimizationModelTimeProperties(OptimizationExperiment optimizationExperiment) {
        super(optimizationExperiment);
    }

    public boolean isAutomaticStop() {
        return automaticStop;
    }

    public void setAutomaticStop(boolean automaticStop) {
        boolean old = this.automaticStop;
        this.automaticStop = automaticStop;
        experiment.firePropertyChangeWithCheck("Optimization Experiment Automatic Stop", old, automaticStop);
    }

    public int getIterationCount() {
        return iterationCount;
    }

    /**
     * Fires the event even when the new count equals the old one; whether that is dropped depends
     * on firePropertyChangeWithCheck.
     */
    public void setIterationCount(int iterationCount) {
        int oldVal = this.iterationCount;
        this.iterationCount = iterationCount;
        experiment.firePropertyChangeWithCheck("Optimization Experiment Iteration Count", oldVal, iterationCount);
    }

    public boolean isStopAfterIterationCount() {
        return stopAfterIterationCount;
    }

    public void setStopAfterIterationCount(boolean stopAfterIterationCount) {
        boolean oldVal = this.stopAfterIterationCount;
        this.stopAfterIterationCount = stopAfterIterationCount;
        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop After Iteration Count", oldVal, stopAfterIterationCount);
    }

    @Override
    public ConditionBase getStopCondition(int index) {
        return additionalStopConditions.get(index);
    }

    @Override
    public int addStopCondition(ConditionBase cc) {
        // Appends, fires an event with null as the old value, then returns indexOf. If an equal
        // condition was already in the list, the earlier index is returned.
        additionalStopConditions.add(cc);
        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop Condition Added", null, cc);
        return getConditionIndex(cc);
    }

    @Override
    public void addStopCondition(int index, ConditionBase cc) {
        // Index checks are left to ArrayList.add, which throws for an index below zero or above
        // the size.
        additionalStopConditions.add(index, cc);
        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop Condition Added", null, cc);
    }

    @Override
    public void setStopCondition(int index, ConditionBase cc) {
        // Valid indexes run from 0 to size - 1, so an empty list rejects every index.
        if (index > additionalStopConditions.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Object old = additionalStopConditions.get(index);
        additionalStopConditions.set(index, cc);
        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop Condition Changed", old, cc);
    }

    @Override
    public void removeStopCondition(int index) {
        if (index > additionalStopConditions.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        // The removed condition is captured first so the event can report it as the old value,
        // with null as the new value.
        Object old = additionalStopConditions.get(index);
        additionalStopConditions.remove(index);
        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop Condition Remove", old, null);
    }

    private int getConditionIndex(ConditionBase cc) {
        return additionalStopConditions.indexOf(cc);
    }

    @Override
    public List<ConditionBase> getAdditionalStopConditions() {
        return additionalStopConditions;
    }
}
