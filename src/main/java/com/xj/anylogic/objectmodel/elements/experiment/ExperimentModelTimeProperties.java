/*
 * Holds an experiment's model-time settings: whether a calendar is used, how the run stops, the
 * initial and final time, and the initial and final date. Each field carries annotations that a
 * property editor reads to place it, choosing a different section for each experiment class and
 * linking fields through adjacency, dependency and disable rules. Every setter stores the new
 * value and then passes the property name, the old value and the new value to the owning
 * experiment's firePropertyChangeWithCheck. The name given must match the field's @Property name.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.engine.Utilities;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Dependency;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.experiment.compareruns.CompareRunsExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;

import java.util.Date;

/**
 * Experiment common properties
 *
 */
public class ExperimentModelTimeProperties {
	
	/**
	 * Experiment that receives every change event from the setters below. It is assigned once in
	 * the constructor and is not checked for null, so a null here fails only when a setter is
	 * first called.
	 */
	protected final Experiment experiment;
	
	public ExperimentModelTimeProperties(Experiment experiment) {
		this.experiment = experiment;
	}
	
	@Clone
    @Section(customSection = {
    		@CustomSection(classes = {SimulationExperiment.class, CompareRunsExperiment.class}, value = SectionName.MODEL_TIME_SECTION),
    		@CustomSection(classes = OptimizationExperiment.class, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
    		@CustomSection(classes = ParamVariationExperiment.class, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.EXPERIMENT_USE_CALENDAR_PROP)
    @TopAdjacement(customAdjacement = @CustomAdjacement(classes = SimulationExperiment.class, value = "Execution Mode"))
    // property
    @Property("Use Calendar")
    private boolean useCalendar = false;

    @Clone
    @Section(customSection = {
    		@CustomSection(classes = {SimulationExperiment.class, CompareRunsExperiment.class}, value = SectionName.MODEL_TIME_SECTION),
    		@CustomSection(classes = OptimizationExperiment.class, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
    		@CustomSection(classes = ParamVariationExperiment.class, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(WidgetType.STOP_EXPERIMENT_COMBO)
    @Label(LabelsRepo.EXPERIMENT_STOP_OPTION_PROP)
    @TopAdjacement("Use Calendar")
    @Dependency("Use Calendar")
    // property
    @Property("Stop Option")
    private StopOptionsEnum stopOption = StopOptionsEnum.STOP_AT_TIME;

    /**
     * Model time at which the run starts. Final Time is laid out to its right.
     */
    @Clone
    @Section(customSection = {
    		@CustomSection(classes = {SimulationExperiment.class, CompareRunsExperiment.class}, value = SectionName.MODEL_TIME_SECTION),
    		@CustomSection(classes = OptimizationExperiment.class, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
    		@CustomSection(classes = ParamVariationExperiment.class, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(WidgetType.TEXT_EDITOR_HALF)
    @Label(LabelsRepo.EXPERIMENT_INITIAL_TIME_PROP)
    @TopAdjacement("Stop Option")
    // property
    @Property("Initial Time")
    private double initialTime = 0.0;

    /**
     * Disabled when Stop Option is STOP_NEVER or STOP_AT_DATE. The name array repeats "Stop
     * Option" so that it is as long as the values array, pairing the name with each value in turn.
     */
    @Clone
    @Section(customSection = {
    		@CustomSection(classes = {SimulationExperiment.class, CompareRunsExperiment.class}, value = SectionName.MODEL_TIME_SECTION),
    		@CustomSection(classes = OptimizationExperiment.class, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
    		@CustomSection(classes = ParamVariationExperiment.class, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(value = WidgetType.TEXT_EDITOR_HALF, labelColumn = 2)
    @Disable(names = { "Stop Option", "Stop Option" }, values = {HideDisableValue.STOP_NEVER, HideDisableValue.STOP_AT_DATE})
    @Label(LabelsRepo.EXPERIMENT_FINAL_TIME_PROP)
    @LeftAdjacement("Initial Time")
    @Dependency({"Initial Time", "Initial Date", "Final Date"})
    // property
    @Property("Final Time")
    private double finalTime = 100.0;

    /**
     * Computed from the current date through Utilities.dropTime each time an instance is built, so
     * two instances created on different days start with different initial dates.
     */
    @Clone
    @Section(customSection = {
    		@CustomSection(classes = {SimulationExperiment.class, CompareRunsExperiment.class}, value = SectionName.MODEL_TIME_SECTION),
    		@CustomSection(classes = OptimizationExperiment.class, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
    		@CustomSection(classes = ParamVariationExperiment.class, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(WidgetType.INITIAL_DATETIME)
    @Disable(names = "Use Calendar", values = HideDisableValue.BOOLEAN_FALSE)
    @Label(LabelsRepo.EXPERIMENT_INITIAL_DATE_PROP)
    @TopAdjacement("Initial Time")
    @Dependency("Final Date")
    // property
    @Property("Initial Date")
    private Date initialDate = Utilities.dropTime(new Date());

    /**
     * Disabled when Stop Option is STOP_NEVER or STOP_AT_TIME, so this field is editable only
     * under STOP_AT_DATE. The initializer reads initialDate, which works only because that field
     * is declared above this one; Java runs field initializers in textual order.
     */
    @Clone
    @Section(customSection = {
    		@CustomSection(classes = {SimulationExperiment.class, CompareRunsExperiment.class}, value = SectionName.MODEL_TIME_SECTION),
    		@CustomSection(classes = OptimizationExperiment.class, value = SectionName.OPTIMIZATION_EXPERIMENT_MODEL_TIME_SECTION),
    		@CustomSection(classes = ParamVariationExperiment.class, value = SectionName.PARAM_VARIATION_EXPERIMENT_MODEL_TIME_SECTION)
    })
    @Widget(value = WidgetType.FINAL_DATETIME, labelColumn = 2)
    @Disable(names = { "Stop Option", "Stop Option" }, values = {HideDisableValue.STOP_NEVER, HideDisableValue.STOP_AT_TIME})
    @Label(LabelsRepo.EXPERIMENT_FINAL_DATE_PROP)
    @LeftAdjacement("Initial Date")
    @Dependency({"Stop Option", "Final Time", "Initial Date"})
    // property
    @Property("Final Date")
    private Date finalDate = Utilities.addToDate(initialDate, 2, 1.0);
    
    /**
     * Returns the same Date instance that the field holds.
     */
    public Date getFinalDate() {
		return finalDate;
	}
    
	/**
	 * The old value is captured before the assignment so that the event can carry both values. A
	 * null argument is stored as given.
	 */
	public void setFinalDate(Date finalDate) {
		Object oldValue = this.finalDate;
		this.finalDate = finalDate;
		experiment.firePropertyChangeWithCheck("Final Date", oldValue, finalDate);
	}
	
	public double getFinalTime() {
		return finalTime;
	}
	
	public void setFinalTime(double finalTime) {
		// The double is boxed here, and the new value is boxed at the call, so the event receives
		// Double objects.
		Object oldValue = this.finalTime;
		this.finalTime = finalTime;
		experiment.firePropertyChangeWithCheck("Final Time", oldValue, finalTime);
	}
	
	public Date getInitialDate() {
		return initialDate;
	}
	
	public void setInitialDate(Date initialDate) {
		Object oldValue = this.initialDate;
		this.initialDate = initialDate;
		experiment.firePropertyChangeWithCheck("Initial Date", oldValue, initialDate);
	}
	
	public double getInitialTime() {
		return initialTime;
	}
	
	public void setInitialTime(double initialTime) {
		Object oldValue = this.initialTime;
		this.initialTime = initialTime;
		experiment.firePropertyChangeWithCheck("Initial Time", oldValue, initialTime);
	}
	
	public boolean isUseCalendar() {
		return useCalendar;
	}
	
	public void setUseCalendar(boolean useCalendar) {
		// Changing this flag matters to Initial Date, whose disable rule depends on it.
		Object oldValue = this.useCalendar;
		this.useCalendar = useCalendar;
		experiment.firePropertyChangeWithCheck("Use Calendar", oldValue, useCalendar);
	}
	
	public StopOptionsEnum getStopOption() {
		return this.stopOption;
	}
	
	public void setStopOption(StopOptionsEnum stopOption) {
		// Changing this value matters to Final Time and Final Date, whose disable rules depend on
		// it.
		Object oldValue = this.stopOption;
		this.stopOption = stopOption;
		experiment.firePropertyChangeWithCheck("Stop Option", oldValue, stopOption);
	}
}
