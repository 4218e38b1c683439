/*
 * Holds the settings shared by every experiment kind: the top-level agent class, memory limit, JVM
 * and command-line arguments, Java action code hooks, imports, randomness options and loading the
 * root from a snapshot. Every setter stores the new value and then calls
 * firePropertyChangeWithCheck with the old and new value under a string that matches the field's
 * @Property value. The property editor lays out the fields through annotations that refer to other
 * properties by those same strings. Code fields pass through formatCodeValue when written and
 * formatOutputValue when read. getJavaResource caches one generated resource per mode, clone
 * deep-copies the nested element collections and relinks them, and acceptAsChild filters which
 * elements may be nested.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.codegen.IGeneratable;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Condition;
import com.xj.anylogic.objectmodel.elements.draw.annotations.CustomAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Disable;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.OneElementSelection;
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
import com.xj.anylogic.objectmodel.elements.graphical.markup.IMarkupElement;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;
import com.xj.anylogic.util.CloneSupport;
import com.xj.anylogic.util.CodeField;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Concrete experiment kinds extend this class and supply their own presentation and model-time
 * property objects; the container base provides the element groups and collections read by
 * getTreeChildren and clone.
 */
public abstract class Experiment extends AbstractContainerElement implements IGeneratable, IExperiment, PropertyChangeListener {
    /**
     * Starts as null, so code reading it must handle the case where no top-level class has been
     * chosen yet; Maximum Available Memory is placed in the editor relative to this property by
     * its name.
     */
    @Clone(cloneReference = false)
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.AOC_COMBO)
    @Label(LabelsRepo.TOP_LEVEL_AGENT)
    @OneElementSelection
    @Property(value="Active Object Class", custom=true)
    protected ActiveObjectClass activeObjectClass = null;
    /**
     * Maximum available memory
     */
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.MAXIMUM_MEMORY_COMBO)
    @Label(LabelsRepo.MAXIMUM_AVAILABLE_MEMORY)
    @TopAdjacement(value="Active Object Class", customAdjacement = {
            @CustomAdjacement(value="Optimization Experiment Automatic Stop", classes=OptimizationExperiment.class)
    })
    @Property("Maximum Available Memory")
    private int maximumMemory = 256;

    /**
     * Placed under the label-only property named FAKE, so that name string and this adjacency must
     * change together.
     */
    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.JAVA_MACHINE_ARGUMENTS)
    @TopAdjacement("FAKE")
    @Property("VM Args")
    private String vmArgs = "";

    /**
     * Returns the stored text unchanged; unlike the code fields, this value is never passed
     * through formatOutputValue.
     */
    @Override
    public String getVmArgs() {
        return vmArgs;
    }

    /**
     * Stores the argument exactly as given, without formatCodeValue, and fires the event with the
     * previous value first.
     */
    public void setVmArgs(String vmArgs) {
        String oldVmArgs = this.vmArgs;
        this.vmArgs = vmArgs;
        firePropertyChangeWithCheck("VM Args", oldVmArgs, vmArgs);
    }

    /**
     * Positioned under VM Args by that property name, so renaming VM Args here also requires
     * updating this adjacency.
     */
    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.COMMAND_LINE_ARGUMENTS)
    @TopAdjacement("VM Args")
    @Property("Experiment Command Line Arguments")
    private String commandLineArguments = "";

    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.INITIAL_EXPERIMENT_SETUP)
    @Property("Initial Setup Code")
    @CodeField
    @Clone
    private String initialSetupCode = "";

    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.BEFORE_EACH_EXPERIMNET_RUN)
    @TopAdjacement("Initial Setup Code")
    @Property("Before Each Experiment Run Code")
    @CodeField
    @Clone
    private String beforeEachExperimentRunCode = "";

    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.BEFORE_SIMULATION_RUN)
    @TopAdjacement("Before Each Experiment Run Code")
    @Property("Before Simulation Run code")
    @CodeField
    @Clone
    private String beforeSimulationRunCode = "";

    @Section(SectionName.JAVA_ACTIONS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.AFTER_SIMULATION_RUN)
    @TopAdjacement("Before Simulation Run code")
    @Property("After Simulation Run Code")
    @CodeField
    @Clone
    private String afterSimulationRunCode = "";

    /**
     * Reads go through formatOutputValue, so callers get the display form of the text and not the
     * raw stored string.
     */
    public String getInitialSetupCode() {
        return formatOutputValue(initialSetupCode);
    }

    /**
     * The event carries the formatted value that was actually stored, not the raw argument, so
     * listeners see the same text the getter's source holds.
     */
    public void setInitialSetupCode(String code) {
        String oldValue = this.initialSetupCode;
        this.initialSetupCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Initial Setup Code", oldValue, this.initialSetupCode);
    }

    public String getBeforeEachExperimentRunCode() {
        return formatOutputValue(beforeEachExperimentRunCode);
    }

    public void setBeforeEachExperimentRunCode(String code) {
        String oldValue = this.beforeEachExperimentRunCode;
        this.beforeEachExperimentRunCode = formatCodeValue(code);
        firePropertyChangeWithCheck("Before Each Experiment Run Code", oldValue, this.beforeEachExperimentRunCode);
    }

    public String getBeforeSimulationRunCode() {
        return formatOutputValue(beforeSimulationRunCode);
    }

    public void setBeforeSimulationRunCode(String value) {
        String oldValue = this.beforeSimulationRunCode;
        this.beforeSimulationRunCode = formatCodeValue(value);
        firePropertyChangeWithCheck("Before Simulation Run code", oldValue, this.beforeSimulationRunCode);
    }

    public String getAfterSimulationRunCode() {
        return formatOutputValue(afterSimulationRunCode);
    }

    public void setAfterSimulationRunCode(String value) {
        String oldValue = this.afterSimulationRunCode;
        this.afterSimulationRunCode = formatCodeValue(value);
        firePropertyChangeWithCheck("After Simulation Run Code", oldValue, this.afterSimulationRunCode);
    }


    /**
     * Leaves every field at its declared default; unlike the String constructor, this one passes
     * no name to the container base.
     */
    public Experiment() {
    }

    @Override
    public String getCommandLineArguments() {
        return commandLineArguments;
    }

    public void setCommandLineArguments(String commandLineArguments) {
        String oldCommandLineArguments = this.commandLineArguments;
        this.commandLineArguments = commandLineArguments;
        firePropertyChangeWithCheck("Experiment Command Line Arguments", oldCommandLineArguments, commandLineArguments);
    }

    @Override
    public int getMaximumMemory() {
        return maximumMemory;
    }

    /**
     * Any int is accepted, including zero or negative values, because there is no range check. The
     * old value is boxed to Integer so it can be passed to the event as an object.
     */
    public void setMaximumMemory(int maximumMemory) {
        Integer oldMaximumMemory = this.maximumMemory;
        this.maximumMemory = maximumMemory;
        firePropertyChangeWithCheck("Maximum Available Memory", oldMaximumMemory, this.maximumMemory);
    }

    public ActiveObjectClass getActiveObjectClass() {
        return activeObjectClass;
    }

    /**
     * Null is accepted and clears the top-level class; the event then reports the previous class
     * as the old value.
     */
    public void setActiveObjectClass(ActiveObjectClass activeObjectClass) {
        ActiveObjectClass oldActiveObjectClass = this.activeObjectClass;
        this.activeObjectClass = activeObjectClass;
        firePropertyChangeWithCheck("Active Object Class", oldActiveObjectClass, activeObjectClass);
    }

    public Experiment(String name) {
        super(name);
    }

    @Section(SectionName.RANDOMNESS_SECTION)
    @Widget(WidgetType.EXPERIMENT_RANDOM_NUMBER_GENERATION_TYPE_RADIO)
    @Label(LabelsRepo.RANDOM_NUMBER_GENERATION)
    @Property("Random Number Generation Type")
    @Clone
    private RandomNumberGenerationType randomNumberGenerationType = RandomNumberGenerationType.randomSeed;

    /**
     * Disabled when the generation type is RANDOM_SEED or FIXED_SEED; its default text is stored
     * as the Java expression that builds a generator.
     */
    @Section(SectionName.RANDOMNESS_SECTION)
    @Widget(WidgetType.CODE_EDITOR_EXPERIMENT_CUSTOM_GENERATOR)
    @LeftAdjacement("Random Number Generation Type")
    @Disable(
            conditions = {
                    @Condition(propertyName = "Random Number Generation Type",
                            values = { HideDisableValue.RANDOM_SEED, HideDisableValue.FIXED_SEED }
                    )
            }
    )
    @Property("Custom Generator Code")
    @Clone
    @CodeField
    private String customGeneratorCode = "new Random()";

    /**
     * Disabled when the generation type is RANDOM_SEED or CUSTOM_GENERATOR. Choosing a fixed seed
     * therefore enables only this field, and its default value is 1.
     */
    @Section(SectionName.RANDOMNESS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_SEED_VALUE)
    @Label(LabelsRepo.SEED_VALUE)
    @LeftAdjacement("Custom Generator Code")
    @Disable(
            conditions = {
                    @Condition(propertyName = "Random Number Generation Type",
                            values = { HideDisableValue.RANDOM_SEED, HideDisableValue.CUSTOM_GENERATOR }
                    )
            }
    )
    @Property("Seed Value")
    @Clone
    private long seedValue = 1;

    public RandomNumberGenerationType getRandomNumberGenerationType() {
        return randomNumberGenerationType;
    }

    public void setRandomNumberGenerationType(RandomNumberGenerationType randomNumberGenerationType) {
        RandomNumberGenerationType oldRandomNumberGenerationType = this.randomNumberGenerationType;
        this.randomNumberGenerationType = randomNumberGenerationType;
        firePropertyChangeWithCheck("Random Number Generation Type", oldRandomNumberGenerationType, randomNumberGenerationType);
    }

    public String getCustomGeneratorCode() {
        return formatOutputValue(customGeneratorCode);
    }

    /**
     * The stored and fired value is the formatCodeValue result, matching the other code fields.
     */
    public void setCustomGeneratorCode(String customGeneratorCode) {
        String oldCustomGeneratorCode = this.customGeneratorCode;
        this.customGeneratorCode = formatCodeValue(customGeneratorCode);
        firePropertyChangeWithCheck("Custom Generator Code", oldCustomGeneratorCode, this.customGeneratorCode);
    }

    public long getSeedValue() {
        return seedValue;
    }

    public void setSeedValue(long seedValue) {
        // Boxed to Long so the primitive can be passed to the event as an object; every long value
        // is accepted.
        Long oldSeedValue = this.seedValue;
        this.seedValue = seedValue;
        firePropertyChangeWithCheck("Seed Value", oldSeedValue, seedValue);
    }

    /**
     * Adds only the groups whose hasTreeChildren is true, in this fixed order, so empty groups
     * never appear in the tree. If every group is empty, the result is a zero-length array.
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        List<ITreeNode> children = new LinkedList<ITreeNode>();
        if (presentationGroup.hasTreeChildren()) children.add(presentationGroup);
        if (plainVariableGroup.hasTreeChildren()) children.add(plainVariableGroup);
        if (analysisDataGroup.hasTreeChildren()) children.add(analysisDataGroup);
        if (functionsGroup.hasTreeChildren()) children.add(functionsGroup);
        if (collectionGroup.hasTreeChildren()) children.add(collectionGroup);
        if (schedulesGroup.hasTreeChildren()) children.add(schedulesGroup);
        if (customDistributionsGroup.hasTreeChildren()) children.add(customDistributionsGroup);
        if (connectivityGroup.hasTreeChildren()) children.add(connectivityGroup);
        if (viewAreasGroup.hasTreeChildren()) children.add(viewAreasGroup);
        return children.toArray(new ITreeNode[children.size()]);
    }

    /**
     * The tree parent is the element's container parent, so tree navigation follows the model
     * containment.
     */
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }

    @Override
    public JavaResource getJavaResource(int mode) {
        // Only 0 and 1 are expected. With assertions off, any mode other than 0 returns the build
        // resource.
        assert mode == Model.MODE_BUILD || mode == Model.MODE_DEVELOPMENT;
        if (mode == Model.MODE_DEVELOPMENT) {
            // Each resource is created on first request and then reused for that mode.
            if (javaResource == null) {
                javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);
            }
            return javaResource;
        } else if (javaResourceForBuild == null) {
            // The build resource lives in a separate field from the development one, so the two
            // modes never share an instance.
            javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
        }
        return javaResourceForBuild;
    }

    /**
     * Each concrete experiment kind supplies its own presentation settings object.
     */
    public abstract ExperimentPresentationProperties getPresentationProperties();

    /**
     * Each concrete experiment kind supplies its own model-time settings object.
     */
    public abstract ExperimentModelTimeProperties getModelTimeProperties();

    /* --- Imports section --- */
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.IMPORTS_SECTION)
    @Property("Import")
    @CodeField
    @Clone
    private String importText = "";

    /**
     * Like the other code fields, the import text is formatted on read and normalised by
     * formatCodeValue on write.
     */
    public String getImportText() {
        return formatOutputValue(importText);
    }

    public void setImportText(String importText) {
        String oldImportText = this.importText;
        this.importText = formatCodeValue(importText);
        firePropertyChangeWithCheck("Import", oldImportText, this.importText);
    }

    /**
     * Exists only so the programming section can show a label widget; VM Args anchors its position
     * to this property by the name FAKE.
     */
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.LABEL)
    @TopAdjacement("Additional Code")
    @Label(LabelsRepo.THE_FOLLLOWING_OPTION___)
    @Property(value="FAKE", custom=true)
    private boolean fake;

    /**
     * The anchor depends on the concrete class: under FPS for simulation, under Allow Parallel
     * Evaluations for parameter variation and optimization, and under an empty name for compare
     * runs. It defaults to false.
     */
    @Label(LabelsRepo.LOAD_ROOT_FROM_SNAPSHOT)
    @TopAdjacement(customAdjacement = {
            @CustomAdjacement(value="FPS", classes={SimulationExperiment.class}),
            @CustomAdjacement(value="Allow Parallel Evaluations", classes={ParamVariationExperiment.class, OptimizationExperiment.class}),
            @CustomAdjacement(value="", classes = {CompareRunsExperiment.class})
    })
    @Widget(WidgetType.CHECKBOX_LOAD_FROM_SNAPSHOT)
    @Property("Load Root From Snapshot")
    @Section(SectionName.ADVANCED_SECTION)
    private boolean loadRootFromSnapshot = false;

    @Widget(value = WidgetType.TEXT_WITH_BROWSE_BUTTON_SNAPSHOT_FILE, verticalyCentered=true)
    @LeftAdjacement("Load Root From Snapshot")
    @Disable(names = "Load Root From Snapshot", values = HideDisableValue.BOOLEAN_FALSE)
    @Property("Snapshot File")
    @Section(SectionName.ADVANCED_SECTION)
    private String snapshotFile = "";

    public boolean isLoadRootFromSnapshot() {
        return loadRootFromSnapshot;
    }

    /**
     * The primitive is boxed to Boolean before the event is fired, the same way the other
     * primitive setters box their values.
     */
    public void setLoadRootFromSnapshot(boolean loadRootFromSnapshot) {
        Boolean oldLoadRootFromSnapshot = this.loadRootFromSnapshot;
        this.loadRootFromSnapshot = loadRootFromSnapshot;
        firePropertyChangeWithCheck("Load Root From Snapshot", oldLoadRootFromSnapshot, this.loadRootFromSnapshot);
    }

    public String getSnapshotFile() {
        return snapshotFile;
    }

    public void setSnapshotFile(String snapshotFile) {
        String oldSnapshotFile = this.snapshotFile;
        this.snapshotFile = snapshotFile;
        firePropertyChangeWithCheck("Snapshot File", oldSnapshotFile, this.snapshotFile);
    }

    /**
     * Clones the nested element collections into the cloned container and restores the relations between the clones.
     */
    @Override
    public AbstractContainerElement clone() {
        // One cloneMap is shared across every collection so that restoreClonesRelations can remap
        // references between elements in different collections. All lists must therefore be cloned
        // before relations are restored.
        AbstractContainerElement clone = (AbstractContainerElement)super.clone();
        Collection[] collections = new Collection[] {analysisDataElements, charts, collectionVariables, controls, schedules,
        functions, plainVariables, animationLayerElements, viewAreas, tableFunctions, excelFiles, updates, inserts, textFiles,
                queries, tables, databases, customDistributions};
        HashMap<AbstractModelElement, AbstractModelElement> cloneMap = new HashMap<AbstractModelElement, AbstractModelElement>();
        // Each collection's copies are attached to the new container, and every original is mapped
        // to its copy in cloneMap.
        for (Collection collection : collections) {
            CloneSupport.cloneList(clone, collection, cloneMap);
        }
        CloneSupport.restoreClonesRelations(cloneMap);
        return clone;
    }

    /**
     * Defaults to LIFO and is placed in the randomness section relative to Random Number
     * Generation Type by that name.
     */
    @Section(SectionName.RANDOMNESS_SECTION)
    @Widget(WidgetType.EXPERIMENT_SELECTION_MODE_FOR_SIMULTANEOUS_EVENTS_COMBO)
    @Label(LabelsRepo.EXPERIMENT_SELECTION_MODE_FOR_SIMULTANEOUS_EVENTS)
    @TopAdjacement("Random Number Generation Type")
    @Clone
    @Property("Selection Mode For Simultaneous Events")
    private SelectionModeForSimultaneousEventsEnum selectionModeForSimultaneousEvents = SelectionModeForSimultaneousEventsEnum.LIFO;

    public SelectionModeForSimultaneousEventsEnum getSelectionModeForSimultaneousEvents() {
        return selectionModeForSimultaneousEvents;
    }

    /**
     * Stores the value without validation, so null is accepted and fired as the new value.
     */
    public void setSelectionModeForSimultaneousEvents(SelectionModeForSimultaneousEventsEnum selectionModeForSimultaneousEvents) {
        SelectionModeForSimultaneousEventsEnum oldSelectionModeForSimultaneousEvents = this.selectionModeForSimultaneousEvents;
        this.selectionModeForSimultaneousEvents = selectionModeForSimultaneousEvents;
        firePropertyChangeWithCheck("Selection Mode For Simultaneous Events", oldSelectionModeForSimultaneousEvents, selectionModeForSimultaneousEvents);
    }
    /**
     * Markup elements and pure 3D elements are always rejected, whatever the superclass would
     * decide; every other child is left to the container's own rule.
     */
    @Override
    public boolean acceptAsChild(AbstractModelElement child) {
        if (child instanceof IMarkupElement || ModelUtilities.isPure3DElement(child)) {
            return false;
        }
        return super.acceptAsChild(child);
    }
}
