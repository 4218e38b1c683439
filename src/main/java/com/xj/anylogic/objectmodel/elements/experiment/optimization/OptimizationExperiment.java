/*
 * Model element for an optimization experiment. It holds the objective (direction and function
 * code), ordered lists of constraints and requirements, per-parameter optimization values, and
 * three property groups for model time, presentation and replications. Each mutator changes state
 * first and then fires a named property change with the old and new values. The lists are handed
 * out only as read-only views, so edits must go through these methods to be announced. Property
 * names for list items are built from each item's current index, and clone copies parameter values
 * and property groups onto the copy.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.experiment.ConditionBase;
import com.xj.anylogic.objectmodel.elements.experiment.MultipleRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.ParamValueStore;
import com.xj.anylogic.objectmodel.elements.experiment.ReplicationProperties;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.support.propertysource.experiment.OptimizationExperimentPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

public class OptimizationExperiment extends MultipleRunsExperiment {

    /**
     * Store of per-parameter settings. createEmptyValue gives it a fresh
     * OptimizationExperimentParamValue for a parameter; the validator and copyParameterValues read
     * these values back by parameter.
     */
    private ParamValueStore<OptimizationExperimentParamValue> parameterValuesStore = new ParamValueStore<OptimizationExperimentParamValue>(this) {
        @Override
        protected OptimizationExperimentParamValue createEmptyValue(Parameter parameter) {
            return new OptimizationExperimentParamValue(parameter);
        }
    };

    /**
     * Objective expression, stored as formatCodeValue produced it and passed through
     * formatOutputValue when read; it starts as "0".
     */
    @CodeField
    @Clone
    @TopAdjacement(value = "Objective")
    @Property(value = "Objective Function Code")
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CODE_EDITOR)
    private String objectiveFunctionCode = "0";

    @Clone
    @TopAdjacement(value = "Active Object Class")
    @Property(value = "Objective")
    @Label(value = LabelsRepo.OBJECTIVE)
    @Widget(WidgetType.OBJECTIVE_RADIO)
    @Section(SectionName.GENERAL_SECTION)
    private ObjectiveEnum objective = ObjectiveEnum.MINIMIZE;

    /**
     * Both lists keep insertion order, and an item's position in its list determines its formatted
     * property name.
     */
    @Clone
    private final List<Constraint> constraints = new ArrayList<Constraint>();

    @Clone
    private final List<Requirement> requirements = new ArrayList<Requirement>();

    @ComplexProperty
    private final OptimizationModelTimeProperties modelTimeProperties = new OptimizationModelTimeProperties(this);

    @ComplexProperty
    private final OptimizationExperimentPresentationProperties presentationProperties = new OptimizationExperimentPresentationProperties(this);

    @ComplexProperty
    private final ReplicationProperties replicationProperties = new ReplicationProperties(this);

    public OptimizationExperiment(String name) {
        super(name);
    }

    public OptimizationExperiment() {
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.SIMULATION_EXPERIMENT_OPTIMIZATION_TYPE_NAME;
    }

    @Override
    public Object getAdapter(Class adapter) {
        // Only an exact request for IPropertySource is answered here. The property source is built
        // on first use and cached in the inherited field; any other adapter request goes to the
        // superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new OptimizationExperimentPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    public ObjectiveEnum getObjective() {
        return objective;
    }

    public void setObjective(ObjectiveEnum objective) {
        // The previous value is captured before assignment so that the change event can carry both
        // the old and the new value.
        ObjectiveEnum prev = this.objective;
        this.objective = objective;
        firePropertyChangeWithCheck("Objective", prev, this.objective);
    }

    public String getObjectiveFunctionCode() {
        return formatOutputValue(objectiveFunctionCode);
    }

    public void setObjectiveFunctionCode(String objectiveFunctionCode) {
        String prev = this.objectiveFunctionCode;
        // The event carries the stored, code-formatted value rather than the raw argument. Because
        // the getter returns the output-formatted form, a value read back can differ from the one
        // set.
        this.objectiveFunctionCode = formatCodeValue(objectiveFunctionCode);
        firePropertyChangeWithCheck("Objective Function Code", prev, this.objectiveFunctionCode);
    }

    public ParamValueStore<OptimizationExperimentParamValue> getParameterValuesStore() {
        return parameterValuesStore;
    }

    /**
     * Read-only view: writes through it throw UnsupportedOperationException, but it still reflects
     * later changes made by the mutators.
     */
    public List<Constraint> getConstraints() {
        return Collections.unmodifiableList(constraints);
    }

    public Requirement getRequirement(int index) {
        return requirements.get(index);
    }

    public int addRequirement(Requirement item) {
        requirements.add(item);
        // indexOf returns the first equal element. Appending to a list of two therefore returns 2,
        // unless an equal item was already present, in which case that item's earlier index is
        // returned.
        int item_index = requirements.indexOf(item);
        firePropertyChangeWithCheck("Optimization Experiment Requirement Added", null, item);
        return item_index;
    }

    /**
     * List.add accepts indexes 0 to size inclusive and throws IndexOutOfBoundsException otherwise,
     * before any event fires. Later items shift up by one.
     */
    public void addRequirement(int index, Requirement item) {
        requirements.add(index, item);
        firePropertyChangeWithCheck("Optimization Experiment Requirement Added", null, item);
    }

    public void setRequirement(int index, Requirement item) {
        // Valid indexes are 0 to size-1. The explicit check throws with its own message before the
        // list or the listeners are touched.
        if (index > requirements.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Object old = requirements.get(index);
        requirements.set(index, item);
        firePropertyChangeWithCheck("Optimization Experiment Requirement Changed", old, item);
    }

    public void removeRequirement(int index) {
        if (index > requirements.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Object old = requirements.get(index);
        requirements.remove(index);
        // The removed item goes out as the old value, with null as the new one. Items after it
        // shift down, so their formatted property names change.
        firePropertyChangeWithCheck("Optimization Experiment Requirement Remove", old, null);
    }

    public Constraint getConstraint(int index) {
        return constraints.get(index);
    }

    /**
     * The constraint methods follow the same rules as the requirement methods above. Append
     * returns indexOf, insert is bounded by List.add, and set and remove accept only 0 to size-1.
     */
    public int addConstraint(Constraint item) {
        constraints.add(item);
        int item_index = constraints.indexOf(item);
        firePropertyChangeWithCheck("Optimization Experiment Constraint Added", null, item);
        return item_index;
    }

    public void addConstraint(int index, Constraint item) {
        constraints.add(index, item);
        firePropertyChangeWithCheck("Optimization Experiment Constraint Added", null, item);
    }

    public void setConstraint(int index, Constraint item) {
        if (index > constraints.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Object old = constraints.get(index);
        constraints.set(index, item);
        firePropertyChangeWithCheck("Optimization Experiment Constraint Changed", old, item);
    }

    public void removeConstraint(int index) {
        if (index > constraints.size() - 1 || index < 0) {
            throw new IndexOutOfBoundsException("Item index out of bounds!");
        }
        Object old = constraints.get(index);
        constraints.remove(index);
        firePropertyChangeWithCheck("Optimization Experiment Constraint Remove", old, null);
    }

    public List<Requirement> getRequirements() {
        return Collections.unmodifiableList(requirements);
    }

    @Override
    public OptimizationModelTimeProperties getModelTimeProperties() {
        return modelTimeProperties;
    }

    @Override
    public OptimizationExperimentPresentationProperties getPresentationProperties() {
        return presentationProperties;
    }

    @Override
    public ReplicationProperties getReplicationProperties() {
        return replicationProperties;
    }

    /**
     * Names a stop condition by its position in the model time properties' list, so the first one
     * is "Stop Condition 0". An element not found in that list by equals throws
     * IllegalArgumentException.
     */
    public String formatPropertyNameForStopCondition(ConditionBase element) {
        OptimizationModelTimeProperties props = modelTimeProperties;
        List<ConditionBase> stopConds = props.getAdditionalStopConditions();

        int i = stopConds.indexOf(element);
        if (i < 0) {
            throw new IllegalArgumentException("alien stopCondition");
        }

        return "Stop Condition " + i;
    }

    /**
     * Same scheme for constraints: the third constraint is named "Constraint 2", and the name
     * follows the item's index when earlier constraints are inserted or removed.
     */
    public String formatPropertyNameForConstraint(Constraint element) {
        int i = constraints.indexOf(element);
        if (i < 0) {
            throw new IllegalArgumentException("alien constraint");
        }

        return "Constraint " + i;
    }

    public String formatPropertyNameForRequirement(Requirement element) {
        int i = requirements.indexOf(element);
        if (i < 0) {
            throw new IllegalArgumentException("alien requirement");
        }

        return "Requirement " + i;
    }

    /**
     * Parameter values are copied before the property groups. An IllegalAccessException from
     * reflective field copying is logged, and the partly copied clone is still returned.
     */
    @Override
    public AbstractContainerElement clone() {
        OptimizationExperiment r = (OptimizationExperiment) super.clone();
        copyParameterValues(r);
        try {
            CloneSupport.cloneFields(modelTimeProperties, r.modelTimeProperties);
            CloneSupport.cloneFields(presentationProperties, r.presentationProperties);
            CloneSupport.cloneFields(replicationProperties, r.replicationProperties);

        } catch (IllegalAccessException e) {
            ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
        }
        return r;
    }

    /**
     * For each parameter, a new OptimizationExperimentParamValue is built with the copy
     * constructor and stored in the clone's store, so the two stores hold different value objects.
     */
    private void copyParameterValues(OptimizationExperiment r) {
        for (Parameter param : parameterValuesStore.getParametersAndValues().keySet()) {
            OptimizationExperimentParamValue paramValue = parameterValuesStore.getParameterValue(param);
            OptimizationExperimentParamValue newParamValue = new OptimizationExperimentParamValue(paramValue);
            r.getParameterValuesStore().setParameterValue(param, newParamValue);
        }
    }
}
