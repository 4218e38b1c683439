/*
 * Lists three interpolation methods, each pairing an engine constant name string with a display
 * text from FlowChartTexts; getEngineConstant and getText return the stored values unchanged.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum InterpolationMethodEnum implements IHumanReadable, EngineConstantProvider {
	NONE("CUSTOM_DISTRIBUTION_INTERPOLATION_NONE", FlowChartTexts.INTERPOLATION_NONE),

	LINEAR("CUSTOM_DISTRIBUTION_INTERPOLATION_LINEAR", FlowChartTexts.INTERPOLATION_LINEAR),

	STEP("CUSTOM_DISTRIBUTION_INTERPOLATION_STEP", FlowChartTexts.INTERPOLATION_STEP);

	/**
	 * Both fields are written only by the constructor, so each constant keeps the pair it was
	 * declared with for the life of the program.
	 */
	private String engineConstant;
	private String text;

	/** {@inheritDoc} */
	@Override
	public String getText() {
		return text;
	}

	/**
	 * Constructor of enum object
	 * 
	 * @param constant
	 *            -- engine constant name
	 *            
     * @param text
     *            - display text
	 */
	private InterpolationMethodEnum(String constant, String text) {
		this.engineConstant = constant;
		this.text = text;
	}
	
    /** {@inheritDoc} */
    @Override
    public String getEngineConstant() {
        return engineConstant;
    }

}
