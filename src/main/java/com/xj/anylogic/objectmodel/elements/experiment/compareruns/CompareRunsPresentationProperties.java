/*
 * Presentation settings for the compare-runs experiment. The constructor first switches on every
 * UI property in the experiment's property constant list, then switches off eight named toolbar
 * and status bar items. acceptUIProperty limits the group to that same list.
 */
package com.xj.anylogic.objectmodel.elements.experiment.compareruns;

import com.xj.anylogic.objectmodel.elements.experiment.ExperimentPresentationProperties;
import com.xj.anylogic.objectmodel.support.propertysource.PropertyConstants;

public class CompareRunsPresentationProperties extends ExperimentPresentationProperties {

    public CompareRunsPresentationProperties(CompareRunsExperiment experiment) {
        super(experiment);
        for (String prop : PropertyConstants.COMPARE_RUNS_EXPERIMENT_UI_PROPS) {
            setUIPropertyValue(prop, true);
        }
        // These calls run after the loop, so for any of these names that the list contains they
        // override the true value set there.
        setUIPropertyValue("Toolbar File", false);
        setUIPropertyValue("Toolbar Animation setup", false);
        setUIPropertyValue("Statusbar Model Time", false);
        setUIPropertyValue("Statusbar Model Step", false);
        setUIPropertyValue("Toolbar View", false);
        setUIPropertyValue("Statusbar Model Date", false);
        setUIPropertyValue("Statusbar Events Per Second", false);
        setUIPropertyValue("Statusbar Frames Per Second", false);
    }

    @Override
    public boolean acceptUIProperty(String property) {
        return PropertyConstants.COMPARE_RUNS_EXPERIMENT_UI_PROPS.contains(property);
    }

}
