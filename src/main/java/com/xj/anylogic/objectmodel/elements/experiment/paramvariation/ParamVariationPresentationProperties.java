/*
 * Sets up the UI toggles for a parameter-variation experiment. Every key in the experiment's
 * allowed set starts on, and selected toolbar and status bar items are then turned off.
 */
package com.xj.anylogic.objectmodel.elements.experiment.paramvariation;

import com.xj.anylogic.objectmodel.elements.experiment.ExperimentPresentationProperties;
import com.xj.anylogic.objectmodel.support.propertysource.PropertyConstants;

public class ParamVariationPresentationProperties extends ExperimentPresentationProperties
{
    public ParamVariationPresentationProperties(final ParamVariationExperiment experiment)
    {
        super(experiment);
        for (String propertyKey : PropertyConstants.PARAM_VARIATION_EXPERIMENT_UI_PROPS)
        {
            setUIPropertyValue(propertyKey, true);
        }
        
        // These calls come after the loop so they end up false; reversing the order would turn
        // them back on.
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
    public boolean acceptUIProperty(final String propertyName)
    {
        // Restricts accepted UI property names to the same set the constructor turns on.
        return PropertyConstants.PARAM_VARIATION_EXPERIMENT_UI_PROPS.contains(propertyName);
    }
}
