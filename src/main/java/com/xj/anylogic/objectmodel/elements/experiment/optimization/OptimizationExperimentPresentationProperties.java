/*
 * Sets up which runtime toolbar and status bar items an optimization experiment shows. It first
 * turns on every property in the optimization property list, then turns selected entries off
 * again. It accepts only properties from that same list.
 */
package com.xj.anylogic.objectmodel.elements.experiment.optimization;

import com.xj.anylogic.objectmodel.elements.experiment.Experiment;
import com.xj.anylogic.objectmodel.elements.experiment.ExperimentPresentationProperties;
import com.xj.anylogic.objectmodel.support.propertysource.PropertyConstants;

/**
 *
 * Optimization Experiment presentation  properties
 *
 */
public class OptimizationExperimentPresentationProperties extends ExperimentPresentationProperties {

    public OptimizationExperimentPresentationProperties(Experiment experiment) {
        super(experiment);

        // Everything in the accepted list is switched on first, so the lines below only need to
        // name exceptions.
        for (String prop : PropertyConstants.OPTIMIZATION_EXPERIMENT_UI_PROPS) {
            setUIPropertyValue(prop, true);
        }

        // These calls run after the loop, so their false values override its true values.
        setUIPropertyValue("Toolbar File", false);
        setUIPropertyValue("Toolbar Animation setup", false);

        setUIPropertyValue("Statusbar Model Time", false);
        setUIPropertyValue("Statusbar Model Step", false);
        setUIPropertyValue("Toolbar View", false);
        setUIPropertyValue("Statusbar Model Date", false);
        setUIPropertyValue("Statusbar Events Per Second", false);
        setUIPropertyValue("Statusbar Frames Per Second", false);
    }



    /**
     * Any property name outside OPTIMIZATION_EXPERIMENT_UI_PROPS is rejected.
     */
    @Override
    public boolean acceptUIProperty(String prop)
    {
        return PropertyConstants.OPTIMIZATION_EXPERIMENT_UI_PROPS.contains(prop);
    }
}
