/*
 * Holds the presentation settings of a SimulationExperiment, the execution mode and the real-time
 * scale, annotated so the property UI shows both in the model-time section and disables the scale
 * while virtual time is chosen. The constructor switches on every UI property listed for
 * simulation experiments, then turns selected toolbar and status bar entries back off.
 * acceptUIProperty admits only ids in that same list. Each setter stores the new value and then
 * notifies the owning experiment with the old and new values, under the names used in the
 * annotations.
 */
package com.xj.anylogic.objectmodel.elements.experiment.simulation;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentPresentationProperties;
import com.xj.anylogic.objectmodel.support.propertysource.PropertyConstants;

public class SimulationExperimentPresentationProperties extends ExperimentPresentationProperties {
	/**
	 * New experiments start in scaled real time, so isRealTimeMode is true until the mode is
	 * changed.
	 */
	@Section(SectionName.MODEL_TIME_SECTION)
	@Widget(WidgetType.EXECUTION_MODE_RADIO)
	@Property("Execution Mode")
	@Label(LabelsRepo.EXECUTION_MODE)
	@Clone
	private ExecutionModeEnum executionMode = ExecutionModeEnum.realTimeScaled;

	/**
	 * Defaults to 1.0; the float literal 1.f widens to exactly 1.0 as a double.
	 */
	@Section(SectionName.MODEL_TIME_SECTION)
	@Widget(WidgetType.REAL_TIME_SCALE_COMBO)
	@Property("Real Time Scale")
	@Disable(names = "Execution Mode", values = HideDisableValue.VIRTUAL_TIME)
	@LeftAdjacement("Execution Mode")
	@OneElementSelection
	@Clone
	private double realTimeScale = 1.f;

	public SimulationExperimentPresentationProperties(SimulationExperiment owner) {
		super(owner);

		// All listed properties are switched on first so the explicit calls below override them;
		// running the loop afterwards would switch the hidden entries back on.
		for(String propertyId : PropertyConstants.SIMULATION_EXPERIMENT_UI_PROPS) {
			this.setUIPropertyValue(propertyId, true);
		}
		// Additionally uncheck some non-standard properties for the new experiment
		this.setUIPropertyValue("Toolbar File", false);
		this.setUIPropertyValue("Toolbar Animation setup", false);
		this.setUIPropertyValue("Toolbar View", false);

		this.setUIPropertyValue("Statusbar Real Time Of Simulation", false);
		this.setUIPropertyValue("Statusbar Model Step", false);
		this.setUIPropertyValue("Experiment Progress", false);
		this.setUIPropertyValue("Statusbar Model Date", true);

		this.setUIPropertyValue("Statusbar Events Per Second", false);
		this.setUIPropertyValue("Statusbar Frames Per Second", false);
	}

	public ExecutionModeEnum getExecutionMode() {
		return executionMode;
	}

	public void setExecutionMode(ExecutionModeEnum executionMode) {
		ExecutionModeEnum oldExecutionMode = this.executionMode;
		this.executionMode = executionMode;
		// The name "Execution Mode" must match the @Property value, since the scale's @Disable and
		// @LeftAdjacement refer to that name.
		owner.firePropertyChangeWithCheck("Execution Mode", oldExecutionMode, this.executionMode);
	}

	public double getRealTimeScale() {
		return realTimeScale;
	}

	public void setRealTimeScale(double realTimeScale) {
		// The old value is boxed before the field changes, so the notification receives the value
		// from before the change.
		Double oldRealTimeScale = this.realTimeScale;
		this.realTimeScale = realTimeScale;
		owner.firePropertyChangeWithCheck("Real Time Scale", oldRealTimeScale, this.realTimeScale);
	}

	@Override
	public boolean acceptUIProperty(String id) {
		return PropertyConstants.SIMULATION_EXPERIMENT_UI_PROPS.contains(id);
	}
}
