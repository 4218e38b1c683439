/*
 * Models a simulation experiment that owns one model-time property group and one presentation
 * property group, both built with this experiment as their owner. getAdapter answers
 * IPropertySource requests with a lazily created SimulationExperimentPropertySource and passes all
 * other requests to the parent. isRealTimeMode reads the execution mode from the presentation
 * group, and clone copies both groups field by field into the clone's own groups.
 */
package com.xj.anylogic.objectmodel.elements.experiment.simulation;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.ComplexProperty;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentModelTimeProperties;
import com.xj.anylogic.objectmodel.elements.experiment.ParameterizedExperiment;
import com.xj.anylogic.objectmodel.support.propertysource.experiment.SimulationExperimentPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.CodeGenMethod;
import com.xj.anylogic.util.ErrorHandlingUtils;

import org.eclipse.ui.views.properties.IPropertySource;

public class SimulationExperiment extends ParameterizedExperiment {

	@ComplexProperty private final ExperimentModelTimeProperties modelTimeProperties = new ExperimentModelTimeProperties(this);
	@ComplexProperty private final SimulationExperimentPresentationProperties presentationProperties = new SimulationExperimentPresentationProperties(this);

	public SimulationExperiment() {
		this("");
	}

	public SimulationExperiment(String s) {
		super(s);
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (IPropertySource.class.isAssignableFrom(adapter)) {
			// Created on the first request and reused afterwards, so every caller edits through
			// the same property source.
			if (propertySource == null) {
				propertySource = new SimulationExperimentPropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.SIMULATION_EXPERIMENT;
	}

	@Override
	public SimulationExperimentPresentationProperties getPresentationProperties() {
		return presentationProperties;
	}

	@CodeGenMethod
	public boolean isRealTimeMode() {
		// Any mode other than virtualTime counts as real time, so the default realTimeScaled gives
		// true.
		return !presentationProperties.getExecutionMode().equals(ExecutionModeEnum.virtualTime);
	}

	@Override
	public ExperimentModelTimeProperties getModelTimeProperties() {
		return modelTimeProperties;
	}

	@Override
	public AbstractContainerElement clone() {
		SimulationExperiment c = (SimulationExperiment) super.clone();
		// A failed reflective copy is only logged, and the clone is still returned with whatever
		// values its groups already held.
		try {
			CloneSupport.cloneFields(modelTimeProperties, c.modelTimeProperties);
			CloneSupport.cloneFields(presentationProperties, c.presentationProperties);
		} catch (IllegalAccessException e) {
			ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), e);
		}
		return c;
	}
}
