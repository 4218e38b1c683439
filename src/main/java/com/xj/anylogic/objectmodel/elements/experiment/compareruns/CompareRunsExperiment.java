/*
 * Model element for an experiment that compares runs. It adds two property groups to the
 * parameterized experiment: model time settings and presentation settings, each created with this
 * experiment as its owner. The overridden getters expose both groups, and clone copies them onto
 * the copy. They are edited through a property source that getAdapter builds on the first request
 * and then reuses.
 */
package com.xj.anylogic.objectmodel.elements.experiment.compareruns;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.xj.anylogic.objectmodel.elements.experiment.ParameterizedExperiment;
import com.xj.anylogic.objectmodel.support.propertysource.experiment.CompareRunsExperimentPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.ErrorHandlingUtils;

import org.eclipse.ui.views.properties.IPropertySource;

public class CompareRunsExperiment extends ParameterizedExperiment {

    /**
     * Model time settings bound to this experiment. The field is final, so clone copies values
     * into the copy's own group and never swaps the group itself.
     */
    @ComplexProperty
    private final ExperimentModelTimeProperties modelTimeProperties = new ExperimentModelTimeProperties(this);

    @ComplexProperty
    private final CompareRunsPresentationProperties presentationProperties = new CompareRunsPresentationProperties(this);

    public CompareRunsExperiment(String name) {
        super(name);
    }

    public CompareRunsExperiment() {
        this("");
    }

    @Override
    public ExperimentModelTimeProperties getModelTimeProperties() {
        return modelTimeProperties;
    }

    @Override
    public CompareRunsPresentationProperties getPresentationProperties() {
        return presentationProperties;
    }

    @Override
    public AbstractContainerElement clone() {
        // If reflective copying throws IllegalAccessException, the error is only logged and the
        // copy is still returned, holding whatever values were copied before the failure.
        CompareRunsExperiment r = (CompareRunsExperiment) super.clone();
        try {
            CloneSupport.cloneFields(modelTimeProperties, r.modelTimeProperties);
            CloneSupport.cloneFields(presentationProperties, r.presentationProperties);
        } catch (IllegalAccessException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
        }
        return r;
    }

    @Override
    public Object getAdapter(Class adapter) {
        // isAssignableFrom matches when IPropertySource itself or any subtype of it is requested.
        // The property source is made once and cached in the inherited field.
        if (IPropertySource.class.isAssignableFrom(adapter)) {
            if (propertySource == null) {
                propertySource = new CompareRunsExperimentPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.COMPARE_RUNS_EXPERIMENT_TYPE_NAME;
    }

}
