/*
 * Abstract experiment base that adds two user code snippets, one run after each iteration and one
 * after the whole experiment, plus a flag that allows parallel evaluations. It also requires
 * subclasses to supply their replication settings. Each setter keeps the old value, stores the new
 * one, then fires a change through firePropertyChangeWithCheck under the same key as the field's
 * @Property annotation, so listeners and the property framework share one name. Code text is
 * normalized twice: formatCodeValue on the way in and formatOutputValue on the way out, both
 * inherited from Experiment. The field annotations choose the editor section, widget, label and
 * neighbouring property for each setting.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.util.CodeField;

/**
 * Enables multiple model runs and adds ability to run parallel evaluations
 */
public abstract class MultipleRunsExperiment extends Experiment {

    @CodeField
    @Clone
    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.AFTER_ITERATION)
    @TopAdjacement("After Simulation Run Code")
    @Property("Experiment After Iteration Code")
    private String afterIterationCode = "";

    @CodeField
    @Clone
    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.AFTER_EXPERIMENT)
    @TopAdjacement("Experiment After Iteration Code")
    @Property("After Experiment Code")
    private String afterExperimentCode = "";

    /**
     * Parallel evaluations are on unless a user clears the checkbox.
     */
    @Clone
    @Section(SectionName.ADVANCED_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.ALLOW_PARALLEL_EVALUATIONS)
    @Property("Allow Parallel Evaluations")
    private boolean allowParallelEvaluations = true;


    public MultipleRunsExperiment() {
        super();
    }

    public MultipleRunsExperiment(String name) {
        super(name);
    }

    /**
     * Returns the stored text passed through formatOutputValue, so the result may differ from the
     * string that was handed to the setter.
     */
    public String getAfterIterationCode() {
        return formatOutputValue(afterIterationCode);
    }

    /**
     * Sets the code executed after each iteration
     *
     * @param code code snippet
     */
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.BUTTON_CREATE_UI)
    @Label(LabelsRepo.CREATE_UI)
    @TopAdjacement("Maximum Available Memory")
    @OneElementSelection
    @Property(value = "FAKE", custom = true)
    public void setAfterIterationCode(String code) {
        // The previous stored form is captured before formatting so the event carries both the old
        // and the new normalized values.
        String oldValue = afterIterationCode;
        afterIterationCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Experiment After Iteration Code", oldValue, afterIterationCode);
    }

    public String getAfterExperimentCode() {
        return formatOutputValue(afterExperimentCode);
    }

    /**
     * Sets the code executed after the experiment
     *
     * @param afterExperimentCode code
     */
    public void setAfterExperimentCode(String afterExperimentCode) {
        String oldValue = this.afterExperimentCode;
        // Like setAfterIterationCode, this stores the formatCodeValue form, and the getter
        // applies formatOutputValue.
        this.afterExperimentCode = formatCodeValue(afterExperimentCode);
        firePropertyChangeWithCheck("After Experiment Code", oldValue, this.afterExperimentCode);
    }

    /**
     * Each subclass supplies its own ReplicationProperties, whose setters report changes to the
     * owning experiment.
     */
    public abstract ReplicationProperties getReplicationProperties();

    public boolean isAllowParallelEvaluations() {
        return allowParallelEvaluations;
    }

    public void setAllowParallelEvaluations(boolean allowParallelEvaluations) {
        // Boxed before the field is overwritten so that it keeps the previous flag for the event.
        Boolean oldValue = this.allowParallelEvaluations;
        this.allowParallelEvaluations = allowParallelEvaluations;
        firePropertyChangeWithCheck("Allow Parallel Evaluations", oldValue, allowParallelEvaluations);
    }
}
