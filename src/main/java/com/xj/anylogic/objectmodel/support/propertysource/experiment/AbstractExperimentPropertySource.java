/*
 * Common property source for experiments. It decides which descriptors appear in the sheet, seeds
 * the default values, and reads and writes a few properties by hand. Reads and writes first try
 * the active object class, then the experiment's presentation properties, and only then fall back
 * to the container base. Defaults are keyed by the same property names the descriptor list tests
 * with isPropertySet. Subclasses extend it, for example to add replication properties to searches.
 */
package com.xj.anylogic.objectmodel.support.propertysource.experiment;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentPresentationProperties;
import com.xj.anylogic.objectmodel.elements.experiment.optimization.OptimizationExperiment;
import com.xj.anylogic.objectmodel.elements.experiment.paramvariation.ParamVariationExperiment;
import com.xj.anylogic.objectmodel.support.propertysource.AbstractContainerElementPropertySource;
import com.xj.anylogic.diagram.PropertyCategories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

public abstract class AbstractExperimentPropertySource<T extends Experiment> extends AbstractContainerElementPropertySource<T> {

    public AbstractExperimentPropertySource(T experiment) {
        super(experiment);
    }

    /**
     * Builds the list in a fixed order: parameter-variation entries first, then toolbar entries,
     * then status-bar and progress entries. Each of the later entries appears only when its
     * property is set.
     */
    @Override
    public IPropertyDescriptor[] getPropertyDescriptors() {
        List<IPropertyDescriptor> descriptors = new ArrayList<>();
        // The two parameter-variation descriptors are added only when the element is a
        // parameter-variation experiment and not an optimization experiment. They are added
        // without an isPropertySet check.
        if (!(element instanceof OptimizationExperiment)) {
            if (element instanceof ParamVariationExperiment) {
                descriptors.add(formPropertyDescriptor("Param Variation Use Freeform Parameters", PropertyCategories.GENERAL));
                descriptors.add(formPropertyDescriptor("Param Variation Number Of Runs", PropertyCategories.GENERAL));
            }
        }
        // Every bar and progress entry from here on goes into the experiment-bars category, unlike
        // the general-category entries above.
        if (isPropertySet("Toolbar File")) {
            descriptors.add(formPropertyDescriptor("Toolbar File", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Toolbar Execution control")) {
            descriptors.add(formPropertyDescriptor("Toolbar Execution control", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Toolbar Time scale setup")) {
            descriptors.add(formPropertyDescriptor("Toolbar Time scale setup", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Toolbar Animation setup")) {
            descriptors.add(formPropertyDescriptor("Toolbar Animation setup", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Toolbar View")) {
            descriptors.add(formPropertyDescriptor("Toolbar View", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Toolbar Model navigation")) {
            descriptors.add(formPropertyDescriptor("Toolbar Model navigation", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Toolbar Customizable at Run-time")) {
            descriptors.add(formPropertyDescriptor("Toolbar Customizable at Run-time", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Statusbar Status")) {
            descriptors.add(formPropertyDescriptor("Statusbar Status", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Statusbar Model Time")) {
            descriptors.add(formPropertyDescriptor("Statusbar Model Time", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Statusbar Model Step")) {
            descriptors.add(formPropertyDescriptor("Statusbar Model Step", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Experiment Progress")) {
            descriptors.add(formPropertyDescriptor("Experiment Progress", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Simulation Progress")) {
            descriptors.add(formPropertyDescriptor("Simulation Progress", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Statusbar Model Date")) {
            descriptors.add(formPropertyDescriptor("Statusbar Model Date", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Statusbar Events Per Second")) {
            descriptors.add(formPropertyDescriptor("Statusbar Events Per Second", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Statusbar Frames Per Second")) {
            descriptors.add(formPropertyDescriptor("Statusbar Frames Per Second", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Statusbar Memory")) {
            descriptors.add(formPropertyDescriptor("Statusbar Memory", PropertyCategories.EXPERIMENT_BARS));
        }
        if (isPropertySet("Statusbar Real Time Of Simulation")) {
            descriptors.add(formPropertyDescriptor("Statusbar Real Time Of Simulation", PropertyCategories.EXPERIMENT_BARS));
        }

        // Sizes the array to the collected count, so an experiment with nothing set and no
        // parameter variation gets an empty array.
        return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
    }

    /**
     * Puts defaults directly into the shared map. The names match those tested in
     * getPropertyDescriptors, so a maintainer adding a bar option should add it in both places.
     */
    @Override
    protected void setDefaultPropertyValues() {
        defaultPropertyValues.put("Allow Parallel Evaluations", true);
        defaultPropertyValues.put("Load Root From Snapshot", false);
        defaultPropertyValues.put("Use Calendar", false);
        defaultPropertyValues.put("Enable Antialiasing", true);
        defaultPropertyValues.put("Enable Enhanced Model Elements Animation", true);
        defaultPropertyValues.put("Enable AFM", true);
        // The two stop flags get defaults only for optimization experiments. Other experiments
        // have no default for these keys.
        if (element instanceof OptimizationExperiment) {
            defaultPropertyValues.put("Optimization Experiment Automatic Stop", false);
            defaultPropertyValues.put("Optimization Experiment Stop After Iteration Count", false);
        }
        defaultPropertyValues.put("Enable Panning", true);
        defaultPropertyValues.put("Enable Zoom", true);
        // With these values, the file, animation-setup and view toolbars start hidden, while
        // execution control, time scale, model navigation and run-time customization start shown.
        defaultPropertyValues.put("Toolbar File", false);
        defaultPropertyValues.put("Toolbar Execution control", true);
        defaultPropertyValues.put("Toolbar Time scale setup", true);
        defaultPropertyValues.put("Toolbar Animation setup", false);
        defaultPropertyValues.put("Toolbar View", false);
        defaultPropertyValues.put("Toolbar Model navigation", true);
        defaultPropertyValues.put("Toolbar Customizable at Run-time", true);
        // Status, model time, simulation progress, memory and real time start shown. Model step,
        // experiment progress, date, and events and frames per second start hidden.
        defaultPropertyValues.put("Statusbar Status", true);
        defaultPropertyValues.put("Statusbar Model Time", true);
        defaultPropertyValues.put("Statusbar Model Step", false);
        defaultPropertyValues.put("Experiment Progress", false);
        defaultPropertyValues.put("Simulation Progress", true);
        defaultPropertyValues.put("Statusbar Model Date", false);
        defaultPropertyValues.put("Statusbar Events Per Second", false);
        defaultPropertyValues.put("Statusbar Frames Per Second", false);
        defaultPropertyValues.put("Statusbar Memory", true);
        defaultPropertyValues.put("Statusbar Real Time Of Simulation", true);
    }

    /**
     * Resolves a property in order of priority. Active object class comes first, then any name the
     * presentation properties accept, then the container base.
     */
    @Override
    protected Object getCustomPropertyValue(String propName) {
        // Fetched before any branch because the second test needs it, even when the first branch
        // returns.
        ExperimentPresentationProperties pp = element.getPresentationProperties();
        if ("Active Object Class".equals(propName)) {
            // With no active object class, the property reads as an empty string instead of null.
            if (element.getActiveObjectClass() == null) {
                return "";
            } else {
                return element.getActiveObjectClass().getName();
            }
        } else if (pp.acceptUIProperty(propName)) {
            return pp.getUIPropertyValue(propName);
        } else {
            return super.getCustomPropertyValue(propName);
        }
    }

    /**
     * Mirrors getCustomPropertyValue's order. A true result means this class handled the id; false
     * lets the base try.
     */
    @Override
    protected boolean setCustomPropertyValue(String id, Object value) {
        // Starts true so both handled branches need no assignment. Only the final else marks the
        // id as unhandled.
        boolean result = true;
        ExperimentPresentationProperties pp = element.getPresentationProperties();
        if ("Active Object Class".equals(id)) {
            // A non-null value is treated as a class name and matched against the active object
            // classes of the parent, which is cast to a model.
            if (value != null) {
                // The loop does not stop at a match, so the last class with that name is the one
                // set. If no name matches, the current class stays as it was and the method still
                // returns true.
                for (ActiveObjectClass aoc : ((Model) element.getParent()).getActiveObjectClasses()) {
                    if (aoc.getName().equals((String) value)) {
                        element.setActiveObjectClass(aoc);
                    }
                }
            } else {
                element.setActiveObjectClass(null);
            }
        } else if (pp.acceptUIProperty(id)) {
            // Presentation properties take the value cast to Boolean, so they are expected to be
            // on/off settings.
            pp.setUIPropertyValue(id, (Boolean) value);
        } else {
            result = false;
        }
        // Only ids unclaimed above reach the base, and the base's answer becomes the result.
        if (!result) {
            result = super.setCustomPropertyValue(id, value);
        }
        return result;
    }

}
