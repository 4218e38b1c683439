/*
 * Models a parameter-variation experiment: a multiple-runs experiment holding a run count, a
 * choice between freeform and range parameter values, and three property groups for model time,
 * presentation and replication. Parameter values live in two ParamValueStore instances whose empty
 * entries are created with this experiment as owner. The property groups are built in the
 * constructor with this experiment passed in. Cloning rebuilds both stores so the clone's values
 * point to the clone, then passes each group to CloneSupport.cloneFields.
 */
package com.xj.anylogic.objectmodel.elements.experiment.paramvariation;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.experiment.ConditionBase;
import com.xj.anylogic.objectmodel.elements.experiment.MultipleRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.ParamValueStore;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.support.propertysource.experiment.ParamVariationExperimentPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.ErrorHandlingUtils;

public class ParamVariationExperiment extends MultipleRunsExperiment
{
    @Clone
    @Property("Param Variation Use Freeform Parameters")
    private boolean useFreeformParameters = false;

    @Clone
    @Property("Param Variation Number Of Runs")
    private int numberOfRuns = 10;

    /**
     * Both stores are kept whatever useFreeformParameters says; setUseFreeformParameters touches
     * neither store.
     */
    private final ParamValueStore<FreeformParamValue> freeformParamValues = new ParamValueStore<FreeformParamValue>(this)
    {
        @Override
        protected FreeformParamValue createEmptyValue(final Parameter parameter)
        {
            // The anonymous subclass supplies empty values owned by this experiment, so their
            // getters format through it.
            return new FreeformParamValue(ParamVariationExperiment.this, parameter);
        }
    };

    private final ParamValueStore<RangeVariationParamValue> rangeVariationParamValues = new ParamValueStore<RangeVariationParamValue>(this)
    {
        @Override
        protected RangeVariationParamValue createEmptyValue(final Parameter parameter)
        {
            return new RangeVariationParamValue(ParamVariationExperiment.this, parameter);
        }
    };

    @ComplexProperty
    private final ParamVariationModelTimeProperties modelTimeProperties;

    @ComplexProperty
    private final ParamVariationPresentationProperties presentationProperties;

    @ComplexProperty
    private final ParamVariationReplicationProperties replicationProperties;

    public ParamVariationExperiment()
    {
        this("");
    }

    public ParamVariationExperiment(final String name)
    {
        super(name);
        
        // Each group receives this experiment and is created after super(name), so these final
        // fields are set once per instance.
        modelTimeProperties = new ParamVariationModelTimeProperties(this);
        presentationProperties = new ParamVariationPresentationProperties(this);
        replicationProperties = new ParamVariationReplicationProperties(this);
    }

    @Override
    public Object getAdapter(Class adapter)
    {
        // Matches when the requested type is ParamVariationExperimentPropertySource or any
        // supertype or interface of it. The source is created on first request and cached in the
        // inherited propertySource field.
        if (adapter.isAssignableFrom(ParamVariationExperimentPropertySource.class))
        {
            if (propertySource == null)
            {
                propertySource = new ParamVariationExperimentPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName()
    {
        return UiStrings.PARAM_VARIATION_EXPERIMENT_NAME;
    }

    @Override
    public ParamVariationModelTimeProperties getModelTimeProperties()
    {
        return modelTimeProperties;
    }

    @Override
    public ParamVariationPresentationProperties getPresentationProperties()
    {
        return presentationProperties;
    }

    @Override
    public ParamVariationReplicationProperties getReplicationProperties()
    {
        return replicationProperties;
    }

    /**
     * Returns the numberOfRuns
     * 
     * @return the numberOfRuns
     */
    public int getNumberOfRuns()
    {
        return numberOfRuns;
    }

    /**
     * Sets the numberOfRuns
     * 
     * @param numberOfRuns the numberOfRuns to set
     */
    public void setNumberOfRuns(int numberOfRuns)
    {
        // No range check: zero or negative counts are stored as they are. The change event carries
        // the old and new values.
        int oldVal = this.numberOfRuns;
        this.numberOfRuns = numberOfRuns;
        firePropertyChangeWithCheck("Param Variation Number Of Runs", oldVal, numberOfRuns);
    }

    public boolean isUseFreeformParameters()
    {
        return useFreeformParameters;
    }

    public void setUseFreeformParameters(boolean useFreeformParameters)
    {
        boolean oldVal = this.useFreeformParameters;
        this.useFreeformParameters = useFreeformParameters;
        firePropertyChangeWithCheck("Param Variation Use Freeform Parameters", oldVal, useFreeformParameters);
    }

    public ParamValueStore<FreeformParamValue> getFreeformParamValues()
    {
        return freeformParamValues;
    }

    public ParamValueStore<RangeVariationParamValue> getRangeVariationParamValues()
    {
        return rangeVariationParamValues;
    }

    public String formatPropertyNameForStopCondition(final ConditionBase stopCondition)
    {
        // Uses indexOf, so a condition is found by equals and its name follows its list position;
        // removing an earlier condition renumbers later ones. For example, the third condition in
        // the list gives "Stop Condition 2".
        int index = modelTimeProperties.getAdditionalStopConditions().indexOf(stopCondition);
        if (index < 0)
        {
            throw new IllegalArgumentException("alien stopCondition");
        }
        return "Stop Condition " + index;
    }

    @Override
    public AbstractContainerElement clone()
    {
        // Value stores and property groups are handled after super.clone so that each copied value
        // is a new object owned by the clone rather than by this experiment.
        ParamVariationExperiment clone = (ParamVariationExperiment) super.clone();

        copyRangeVariationParamValues(clone);
        copyFreeformParamValues(clone);
        // An IllegalAccessException is only logged; the clone is still returned, and any groups
        // after the failing call in this block are skipped.
        try
        {
            CloneSupport.cloneFields(modelTimeProperties, clone.modelTimeProperties);
            CloneSupport.cloneFields(presentationProperties, clone.presentationProperties);
            CloneSupport.cloneFields(replicationProperties, clone.replicationProperties);
        }
        catch (IllegalAccessException exc)
        {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), exc);
        }
        return clone;
    }

    private void copyRangeVariationParamValues(ParamVariationExperiment clone)
    {
        // Iterates the original store's parameters. Each value is copied with the clone as owner
        // and stored under the same Parameter key, which is shared rather than copied.
        for (Parameter param : rangeVariationParamValues.getParametersAndValues().keySet())
        {
            RangeVariationParamValue originalValue = rangeVariationParamValues.getParameterValue(param);
            RangeVariationParamValue clonedValue = new RangeVariationParamValue(clone, originalValue);
            clone.getRangeVariationParamValues().setParameterValue(param, clonedValue);

        }
    }

    private void copyFreeformParamValues(ParamVariationExperiment clone)
    {
        for (Parameter param : freeformParamValues.getParametersAndValues().keySet())
        {
            FreeformParamValue originalValue = freeformParamValues.getParameterValue(param);
            FreeformParamValue clonedValue = new FreeformParamValue(clone, originalValue);
            clone.getFreeformParamValues().setParameterValue(param, clonedValue);
        }
    }
}
