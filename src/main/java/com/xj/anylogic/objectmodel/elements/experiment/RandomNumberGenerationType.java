/*
 * Lists three random number generation choices: a random seed, a fixed seed or a custom generator.
 * Each is paired with display text from FlowChartTexts, which getText returns.
 */
package com.xj.anylogic.objectmodel.elements.experiment;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum RandomNumberGenerationType implements IHumanReadable {
    randomSeed(FlowChartTexts.RANDOM_SEED),
    fixedSeed(FlowChartTexts.FIXED_SEED),
    customGenerator(FlowChartTexts.CUSTOM_GENERATOR);


    private String text;
    RandomNumberGenerationType(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
