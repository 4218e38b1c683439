/*
 * Holds the user-edited settings of a custom experiment: three code texts (main code, additional
 * class code, imports) and the launch options (command line arguments, maximum memory, VM
 * arguments), annotated so the property UI can lay them out and cloning can copy them. Code texts
 * pass through formatCodeValue on the way in and formatOutputValue on the way out, while launch
 * options are stored and returned as given. Every setter fires a property change keyed by the same
 * string as that field's @Property annotation. Generated Java resources are built lazily per mode
 * and cached in two fields, which recreateJavaResources disposes of and rebuilds together.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.codegen.IGeneratable;
import com.xj.anylogic.codegen.markup.JavaResource;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.support.propertysource.experiment.CustomExperimentPropertySource;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;

import org.eclipse.ui.views.properties.IPropertySource;

public class CustomExperiment extends AbstractModelElement implements IGeneratable, IExperiment {

    // DATA:

    // Code //
    /**
     * User's main code for experiment.
     */
    @CodeField
    @Clone
    @Section(SectionName.CODE_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED_3_LINES)
    @Property("Custom Experiment Code")
    private String code = "";

    /**
     * User's additional code for experiment.
     */
    @CodeField
    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @TopAdjacement("Import")
    @Label(LabelsRepo.ADDITIONAL_CLASS_CODE)
    @Property("Additional Code")
    private String additionalCode = "";

    /**
     * Import list for experiment User's code.
     */
    @CodeField
    @Clone
    @Section(SectionName.PROGRAMMING_SECTION)
    @Widget(WidgetType.CODE_EDITOR_COLUMN_ORIENTED)
    @Label(LabelsRepo.IMPORTS_SECTION)
    @Property("Import")
    private String importText = "";

    /**
     * Command line arguments.
     */
    @Clone
    @Section(SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.COMMAND_LINE_ARGUMENTS)
    @TopAdjacement("VM Args")
    @Property("Experiment Command Line Arguments")
    private String commandLineArguments = "";

    /**
     * Max memory.
     */
    @Clone
    @Section(SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.MAXIMUM_MEMORY_COMBO)
    @Label(LabelsRepo.MAXIMUM_AVAILABLE_MEMORY)
    @Property("Maximum Available Memory")
    private int maximumMemory = 64;

    /**
     * Virtual machine arguments.
     */
    @Clone
    @Section(SectionName.APPLICATION_OPTIONS_SECTION)
    @Widget(WidgetType.TEXT_EDITOR_FULL)
    @Label(LabelsRepo.JAVA_MACHINE_ARGUMENTS)
    @TopAdjacement("Maximum Available Memory")
    @Property("VM Args")
    private String vmArgs = "";


    // FUNCTIONS:

    /**
     * Constructs default instance of experiment.
     */
    public CustomExperiment() {

    }

    /**
     * Constructs instance of experiment with given name.
     *
     * @param name new instance name.
     */
    public CustomExperiment(String name) {
        // The no-argument constructor leaves naming to the superclass default; this one passes the
        // name up.
        super(name);
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public Object getAdapter(Class adapter) {
        // Only property-source requests are handled here, creating a
        // CustomExperimentPropertySource on first use and reusing it afterwards; any other adapter
        // type goes to the superclass.
        if (adapter == IPropertySource.class) {
            if (propertySource == null) {
                propertySource = new CustomExperimentPropertySource(this);
            }
            return propertySource;
        } else {
            return super.getAdapter(adapter);
        }
    }

    /**
     * Returns object type name of the custom experiment.
     */
    @Override
    public String getObjectTypeName() {
        return UiStrings.CUSTOM_EXPERIMENT_TYPE_NAME;
    }

    /**
     * @return the code
     */
    public String getCode() {
        // Stored text is in normalized code form and is converted for output on every read, so
        // callers never see the stored form directly.
        return formatOutputValue(code);
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        // The old value is captured before the field changes so the change event can carry both
        // values; the event's new value is the normalized text, not the raw argument.
        String oldValue = this.code;
        this.code = formatCodeValue(code);
        firePropertyChangeWithCheck("Custom Experiment Code", oldValue, this.code);
    }

    public String getImportText() {
        return formatOutputValue(importText);
    }

    /**
     * @param importText the code to set
     */
    public void setImportText(String importText) {
        String oldValue = this.importText;
        this.importText = formatCodeValue(importText);
        // The event name "Import" matches this field's @Property value, which property listeners
        // and the VM Args @TopAdjacement rely on.
        firePropertyChangeWithCheck("Import", oldValue, this.importText);
    }

    /**
     * @return the additionalCode
     */
    public String getAdditionalCode() {
        return formatOutputValue(additionalCode);
    }

    /**
     * @param additionalCode the additionalCode to set
     */
    public void setAdditionalCode(String additionalCode) {
        String oldValue = this.additionalCode;
        this.additionalCode = formatCodeValue(additionalCode);
        firePropertyChangeWithCheck("Additional Code", oldValue, this.additionalCode);
    }

    /**
     * Custom experiment has no tree children.
     *
     * @return always {@code null}
     */
    @Override
    public ITreeNode[] getTreeChildren() {
        // Returns null rather than an empty array, so callers walking the tree must check for
        // null.
        return null;
    }

    /**
     * Returns the parent of this element.
     *
     * @return parent element
     */
    @Override
    public ITreeNode getTreeParent() {
        return getParent();
    }


    /**
     * @return the commandLineArguments
     */
    @Override
    public String getCommandLineArguments() {
        // Unlike the code getters, launch option getters return the stored value with no output
        // formatting.
        return commandLineArguments;
    }

    @Override
    /**
     * For {@code mode == 0} returns resource regular version, otherwise special version for project build
     * @param mode generation mode, only 0 or 1
     */
    public JavaResource getJavaResource(int mode) {
        // The assertion is only checked when assertions are enabled; without it, any mode other
        // than MODE_DEVELOPMENT, for example 5, gets the build resource.
        assert mode == Model.MODE_BUILD || mode == Model.MODE_DEVELOPMENT;
        if (mode == Model.MODE_DEVELOPMENT) {
            // Each mode's resource is created once on first request and then reused until
            // recreateJavaResources replaces it.
            if (javaResource == null) {
                javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);
            }
            return javaResource;
        }
        if (javaResourceForBuild == null) {
            javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
        }
        return javaResourceForBuild;
    }

    /**
     * @return the maximumMemory
     */
    @Override
    public int getMaximumMemory() {
        return maximumMemory;
    }

    /**
     * @return the vmArgs
     */
    @Override
    public String getVmArgs() {
        return vmArgs;
    }

    /**
     * @param commandLineArguments the commandLineArguments to set
     */
    public void setCommandLineArguments(String commandLineArguments) {
        String oldCommandLineArguments = this.commandLineArguments;
        // Launch options are not code fields, so the argument is stored without formatCodeValue.
        this.commandLineArguments = commandLineArguments;
        firePropertyChangeWithCheck("Experiment Command Line Arguments", oldCommandLineArguments, commandLineArguments);
    }

    /**
     * @param maximumMemory the maximumMemory to set
     */
    public void setMaximumMemory(int maximumMemory) {
        // The old int is boxed so it can be passed as an object alongside the new value, which is
        // autoboxed in the call.
        Integer oldValue = this.maximumMemory;
        this.maximumMemory = maximumMemory;
        firePropertyChangeWithCheck("Maximum Available Memory", oldValue, this.maximumMemory);
    }

    /**
     * @param vmArgs the vmArgs to set
     */
    public void setVmArgs(String vmArgs) {
        String oldVmArgs = this.vmArgs;
        this.vmArgs = vmArgs;
        firePropertyChangeWithCheck("VM Args", oldVmArgs, vmArgs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void recreateJavaResources() {
        // Any existing resource is disposed of before replacement, and both are always rebuilt,
        // even if neither was requested before; afterwards getJavaResource returns these new
        // instances.
        if (javaResource != null) {
            javaResource.dispose();
        }
        javaResource = new JavaResource(this, Model.MODE_DEVELOPMENT);
        if (javaResourceForBuild != null) {
            javaResourceForBuild.dispose();
        }
        javaResourceForBuild = new JavaResource(this, Model.MODE_BUILD);
    }

    /**
     * Caches for the development-mode and build-mode resources; null until first requested or
     * recreated.
     */
    private JavaResource javaResource;
    private JavaResource javaResourceForBuild;
}
