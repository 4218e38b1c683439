/*
 * Lists the interpolation choices a table function offers, each constant pairing an engine
 * constant string with display text from FlowChartTexts; getEngineConstant and getText hand back
 * that pair.
 */
package com.xj.anylogic.objectmodel.elements.graphical.tablefunction;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum InterpolationMethodEnum implements IHumanReadable, EngineConstantProvider {

	/**
	 * Each engine constant has the TableFunction. prefix followed by the interpolation name, and
	 * the second argument is the matching FlowChartTexts entry.
	 */
	NONE("TableFunction.INTERPOLATION_NONE", FlowChartTexts.INTERPOLATION_NONE),
	STEP("TableFunction.INTERPOLATION_STEP", FlowChartTexts.INTERPOLATION_STEP),
	LINEAR("TableFunction.INTERPOLATION_LINEAR", FlowChartTexts.INTERPOLATION_LINEAR),
	SPLINE("TableFunction.INTERPOLATION_SPLINE", FlowChartTexts.INTERPOLATION_SPLINE),
	APPROXIMATION("TableFunction.INTERPOLATION_APPROXIMATION", FlowChartTexts.INTERPOLATION_APPROXIMATION);

	private String engineConstant;
	private String text;

	/**
	 * The constructor is the only place the two fields are assigned, so each constant always
	 * reports the same pair.
	 */
	private InterpolationMethodEnum(String engineConstant, String text) {
		this.engineConstant = engineConstant;
		this.text = text;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

	@Override
	public String getText() {
		return text;
	}

}
