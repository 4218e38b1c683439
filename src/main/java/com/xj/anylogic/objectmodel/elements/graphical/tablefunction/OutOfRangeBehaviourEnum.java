/*
 * Lists what a table function does with an argument outside its table, each constant pairing an
 * engine constant string with display text from FlowChartTexts, both returned unchanged by the
 * getters.
 */
package com.xj.anylogic.objectmodel.elements.graphical.tablefunction;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum OutOfRangeBehaviourEnum implements IHumanReadable, EngineConstantProvider {

	ERROR("TableFunction.OUTOFRANGE_ERROR", FlowChartTexts.OUT_OF_RANGE_ERROR),
	NEAREST("TableFunction.OUTOFRANGE_NEAREST", FlowChartTexts.OUT_OF_RANGE_NEAREST),
	/**
	 * The engine constant is not built from the enum name: REPEATING maps to a string ending in
	 * REPEAT.
	 */
	REPEATING("TableFunction.OUTOFRANGE_REPEAT", FlowChartTexts.OUT_OF_RANGE_REPEAT),
	CUSTOM("TableFunction.OUTOFRANGE_CUSTOM", FlowChartTexts.OUT_OF_RANGE_CUSTOM),
	EXTRAPOLATE("TableFunction.OUTOFRANGE_EXTRAPOLATE", FlowChartTexts.OUT_OF_RANGE_EXTRAPOLATE);

	private String engineConstant;
	private String text;

	/**
	 * The constructor is the only place the fields are assigned, so the pair never changes after
	 * class load.
	 */
	private OutOfRangeBehaviourEnum(String engineConstant, String text) {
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
