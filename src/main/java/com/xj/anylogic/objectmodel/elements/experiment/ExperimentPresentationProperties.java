/*
 * Abstract base for an experiment's presentation settings. It holds animation options shown in the
 * advanced section for SimulationExperiment, window options, and a sorted map of named boolean UI
 * flags. Subclasses decide through acceptUIProperty which flag names are valid. The two final
 * UI-flag methods consult that check before touching the map and log a message for any name it
 * rejects. Every setter stores its value and then reports the property name, old value and new
 * value to the owning experiment.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomSection;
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
import com.xj.anylogic.objectmodel.elements.experiment.simulation.CPURatioEnum;
import com.xj.anylogic.objectmodel.elements.experiment.simulation.SimulationExperiment;
import com.xj.anylogic.util.ErrorHandlingUtils;

import java.util.SortedMap;
import java.util.TreeMap;

public abstract class ExperimentPresentationProperties {
	
	/**
	 * Experiment that receives the change events fired by the setters and by setUIPropertyValue.
	 */
	protected final Experiment owner;
	
	/**
	 * Acts as the gate for uiProperties. A name must return true here to be stored or read. For a
	 * rejected name, setUIPropertyValue only logs, and getUIPropertyValue logs and returns true.
	 */
	public abstract boolean acceptUIProperty(String name);
	
	/**
	 * The owner is stored without a null check; a null owner fails at the first setter call.
	 */
	public ExperimentPresentationProperties(Experiment owner) {
		this.owner = owner;
	}
	
	// Advanced Section
	@Clone
    @Section(customSection = @CustomSection(value = SectionName.ADVANCED_SECTION, classes = SimulationExperiment.class))
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.ENABLE_ANTI_ALLIASING)
    // property
    @Property("Enable Antialiasing")
    private boolean enableAntiAliasing = true;
    
    /**
     * Placed under Enable Antialiasing only when the owner is a SimulationExperiment.
     */
    @Clone
    @Section(customSection = @CustomSection(value = SectionName.ADVANCED_SECTION, classes = SimulationExperiment.class))
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.ENABLE_ENCHANCED)
    @TopAdjacement(customAdjacement = @CustomAdjacement(value = "Enable Antialiasing", classes = SimulationExperiment.class))
    // property
    @Property("Enable Enhanced Model Elements Animation")
    private boolean enableEnhancedModelElementsAnimation = true;
    
    @Clone
    @Section(customSection = @CustomSection(value = SectionName.ADVANCED_SECTION, classes = SimulationExperiment.class))
    @Widget(WidgetType.CHECKBOX)
    @Label(LabelsRepo.ENABLE_ADAPTIVE)
    @TopAdjacement("Enable Enhanced Model Elements Animation")
    // property
    @Property("Enable AFM")
    private boolean enableAdaptiveFrameManagement = true;
    
    /**
     * Defaults to ratio_1_2. It is disabled while Enable AFM is false.
     */
    @Clone
    @Section(customSection = @CustomSection(value = SectionName.ADVANCED_SECTION, classes = SimulationExperiment.class))
    @Widget(WidgetType.CPU_RATIO_COMBO)
    @Label(LabelsRepo.CPU_RATIO)
    @TopAdjacement("Enable AFM")
    @Disable(names = "Enable AFM", values = HideDisableValue.BOOLEAN_FALSE)
    // property
    @Property("CPU Time Balance")
    private CPURatioEnum cpuRatio = CPURatioEnum.ratio_1_2;

    /**
     * Defaults to 20 frames per second. It is disabled while Enable AFM is true, so it applies
     * only when adaptive frame management is off.
     */
    @Clone
    @Section(customSection = @CustomSection(value = SectionName.ADVANCED_SECTION, classes = SimulationExperiment.class))
    @Widget(WidgetType.FRAMES_PER_SECOND_COMBO)
    @Label(LabelsRepo.FRAMES_PER_SECOND)
    @TopAdjacement("CPU Time Balance")
    @Disable(names = "Enable AFM", values = HideDisableValue.BOOLEAN_TRUE)
    // property
    @Property("FPS")
    private float framesPerSecond = 20.0f;
    
    
    // Window section
    @Clone
    @Section(SectionName.WINDOW_SECTION)
    @Widget(WidgetType.SIMPLE_TEXT_EDITOR)
    @Label(LabelsRepo.TITLE)
    // property
    @Property("Experiment Title")
    private String title = "";

    /**
     * Half-width checkbox in label column 2, placed to the right of Enable Panning on the same
     * row.
     */
    @Clone
    @Section(SectionName.WINDOW_SECTION)
    @Widget(value = WidgetType.CHECKBOX_HALF, labelColumn = 2)
    @Label(LabelsRepo.ENABLE_ZOOM)
    @LeftAdjacement("Enable Panning")
    // property
    @Property("Enable Zoom")
    private boolean enableZoom = true;
    

    /**
     * Half-width checkbox in label column 1. Enable Zoom sits beside it.
     */
    @Clone
    @Section(SectionName.WINDOW_SECTION)
    @Widget(value = WidgetType.CHECKBOX_HALF, labelColumn = 1)
    @Label(LabelsRepo.ENABLE_PANNING)
    @TopAdjacement("Width")
    // property
    @Property("Enable Panning")
    private boolean enablePanning = true;

    
    // specific
    @Clone
    private final SortedMap<String, Boolean> uiProperties = new TreeMap<>();
    
    /**
     * Declared final so that subclasses cannot bypass the acceptUIProperty check. For example, the
     * first call setUIPropertyValue("X", false) on an accepted name reads null from the map,
     * stores false, and fires an event with old value null and new value false.
     */
    public final void setUIPropertyValue(String name, boolean value) {
    	if (acceptUIProperty(name)) {
    		// This read is null when the name has never been set, and that null becomes the
    		// event's old value.
    		Object pvalue = uiProperties.get(name);
        	uiProperties.put(name, value);
        	owner.firePropertyChangeWithCheck(name, pvalue, value);
    	}
    	else {
    		// For a rejected name, the map is left unchanged and no event is fired.
    		ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "UI Property is missing in map: " + name);
    	}
    	
    }
    
    public final boolean getUIPropertyValue(String name) {
    	Boolean pvalue = null;
    	if (acceptUIProperty(name)) {
    		pvalue = uiProperties.get(name);
    	}
    	else {
    		ErrorHandlingUtils.log(AnyLogicCorePlugin.getDefault(), "UI Property is missing in map: " + name);
    	}
    	
        return pvalue == null ? true : pvalue;
    }
	
	public CPURatioEnum getCpuRatio() {
		return cpuRatio;
	}
	
	public void setCpuRatio(CPURatioEnum cpuRatio) {
		Object oldValue = this.cpuRatio;
		this.cpuRatio = cpuRatio;
		// Passes the field after assignment, which holds the same value as the parameter.
		owner.firePropertyChangeWithCheck("CPU Time Balance", oldValue, this.cpuRatio);
	}
	
	public boolean isEnableAdaptiveFrameManagement() {
		return enableAdaptiveFrameManagement;
	}
	
	public void setEnableAdaptiveFrameManagement(boolean enableAdaptiveFrameManagement) {
		// The old value is kept as a primitive here, unlike the other setters, and is boxed at the
		// call.
		boolean oldValue = this.enableAdaptiveFrameManagement;
		this.enableAdaptiveFrameManagement = enableAdaptiveFrameManagement;
		owner.firePropertyChangeWithCheck("Enable AFM", oldValue, enableAdaptiveFrameManagement);
	}
	
	public boolean isEnableAntiAliasing() {
		return enableAntiAliasing;
	}
	
	public void setEnableAntiAliasing(boolean enableAntiAliasing) {
		Object oldValue = this.enableAntiAliasing;
		this.enableAntiAliasing = enableAntiAliasing;
		owner.firePropertyChangeWithCheck("Enable Antialiasing", oldValue, this.enableAntiAliasing);
	}
	
	public boolean isEnableEnhancedModelElementsAnimation() {
		return enableEnhancedModelElementsAnimation;
	}
	
	public void setEnableEnhancedModelElementsAnimation(boolean enableEnhancedModelElementsAnimation) {
		Object oldValue = this.enableEnhancedModelElementsAnimation;
		this.enableEnhancedModelElementsAnimation = enableEnhancedModelElementsAnimation;
		owner.firePropertyChangeWithCheck("Enable Enhanced Model Elements Animation", oldValue, this.enableEnhancedModelElementsAnimation);
	}
	
	public boolean isEnablePanning() {
		return enablePanning;
	}
	
	public void setEnablePanning(boolean enablePanning) {
		Object oldValue = this.enablePanning;
		this.enablePanning = enablePanning;
		owner.firePropertyChangeWithCheck("Enable Panning", oldValue, this.enablePanning);
	}
	
	public boolean isEnableZoom() {
		return enableZoom;
	}
	
	public void setEnableZoom(boolean enableZoom) {
		Object oldValue = this.enableZoom;
		this.enableZoom = enableZoom;
		owner.firePropertyChangeWithCheck("Enable Zoom", oldValue, enableZoom);
	}

	public float getFramesPerSecond() {
		return framesPerSecond;
	}

	public void setFramesPerSecond(float framesPerSecond) {
		Object oldValue = this.framesPerSecond;
		this.framesPerSecond = framesPerSecond;
		owner.firePropertyChangeWithCheck("FPS", oldValue, framesPerSecond);
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		Object oldValue = this.title;
		this.title = title;
		owner.firePropertyChangeWithCheck("Experiment Title", oldValue, title);
	}
}
