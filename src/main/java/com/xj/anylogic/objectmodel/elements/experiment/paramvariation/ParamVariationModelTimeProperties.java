/*
 * Keeps the experiment's extra stop conditions in an ordered list and exposes add, replace and
 * remove by index for IStopConditionsContainer. Each change made through these methods fires a
 * property change on the owning experiment with the old and new condition, with null standing for
 * none on add and on remove.
 */
package com.xj.anylogic.objectmodel.elements.experiment.paramvariation;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.experiment.ConditionBase;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.xj.anylogic.objectmodel.elements.experiment.IStopConditionsContainer;

import java.util.ArrayList;
import java.util.List;

public class ParamVariationModelTimeProperties extends ExperimentModelTimeProperties implements IStopConditionsContainer
{

    @Clone
    private List<ConditionBase> additionalStopConditions = new ArrayList<ConditionBase>();

    /**
     * Package-private, so only code in this package, such as the experiment's constructor, can
     * create it.
     */
    ParamVariationModelTimeProperties(ParamVariationExperiment experiment)
    {
        super(experiment);
    }

    @Override
    public ConditionBase getStopCondition(int index)
    {
        return additionalStopConditions.get(index);
    }

    @Override
    public int addStopCondition(ConditionBase formula)
    {
        additionalStopConditions.add(formula);

        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop Condition Added", null, formula);

        // indexOf finds the first equal condition, so adding a condition that is already present
        // returns the earlier index, not size minus one.
        return getConditionIndex(formula);
    }

    @Override
    public void addStopCondition(int index, ConditionBase formula)
    {
        // ArrayList accepts indices 0 to size here; any other index throws
        // IndexOutOfBoundsException before an event fires.
        additionalStopConditions.add(index, formula);
        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop Condition Added", null, formula);
    }
    @Override
    public void setStopCondition(int index, ConditionBase formula)
    {
        // Valid indices are 0 to size minus one. With an empty list every index fails, and with
        // three conditions index 3 throws.
        if (index < 0 || index > additionalStopConditions.size() - 1)
        {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        ConditionBase oldCondition = additionalStopConditions.get(index);

        additionalStopConditions.set(index, formula);
        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop Condition Changed", oldCondition, formula);
    }

    @Override
    public void removeStopCondition(int index)
    {
        if (index < 0 || index > additionalStopConditions.size() - 1)
        {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        // Read before removal so the event can report what was removed.
        ConditionBase oldCondition = additionalStopConditions.get(index);

        additionalStopConditions.remove(index);
        experiment.firePropertyChangeWithCheck("Optimization Experiment Stop Condition Remove", oldCondition, null);
    }

    private int getConditionIndex(ConditionBase condition)
    {
        return additionalStopConditions.indexOf(condition);
    }

    @Override
    public List<ConditionBase> getAdditionalStopConditions()
    {
        return additionalStopConditions;
    }
}
