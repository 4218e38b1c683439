/*
 * The two chart interpolation modes, linear and step, each tied to engine data and display text.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression;

import com.xj.anylogic.engine.analysis.Chart;
import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum InterpolationEnum  implements IHumanReadable, EngineConstantProvider{
    /**
     * Each constant holds the engine constant as source text, the matching Chart.InterpolationType
     * object and the FlowChartTexts display text. The constructor takes them in that order.
     */
    LINEAR("Chart.INTERPOLATION_LINEAR", Chart.INTERPOLATION_LINEAR, FlowChartTexts.INTERPOLATION_LINEAR),
    STEP("Chart.INTERPOLATION_STEP", Chart.INTERPOLATION_STEP, FlowChartTexts.INTERPOLATION_STEP);
    protected String text;
    private final String engineConstant;
    private final Chart.InterpolationType engineObject;
    InterpolationEnum(String engineConstant, Chart.InterpolationType engineObject, String text) {        
        this.engineConstant = engineConstant;
        this.engineObject = engineObject;
        this.text = text;
    }

	@Override
	public String getEngineConstant() {
        return engineConstant;
	}

	/**
	 * Get the text of the interpolation - human readable
	 */
	@Override
	public String getText() {
		return this.text;
	}

    /**
     * Returns the runtime Chart object, while getEngineConstant returns the same constant as
     * source text.
     */
    public Chart.InterpolationType getEngineObject() {
        return engineObject;
    }
}
