/*
 * Two arrow positions, CENTER and END, each carrying a numeric value in string form as its engine
 * constant plus a display text; getEngineConstant and getText return them as stored.
 */
package com.xj.anylogic.objectmodel.elements.graphical;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.FlowChartTexts;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum LineArrowPositionEnum implements IHumanReadable, EngineConstantProvider {
	CENTER("0.4", FlowChartTexts.ARROW_POSITION_CENTER), END("0.0", FlowChartTexts.ARROW_POSITION_END); //$NON-NLS-1$ //$NON-NLS-2$

	private final String engineConstant;
	private final String text;

	/**
	 * The name parameter holds the display text and is stored in text; it is not the constant's
	 * enum name.
	 */
	private LineArrowPositionEnum(String engineConstant, String name) {
		this.engineConstant = engineConstant;
		this.text = name;
	}

	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

	@Override
	public String getText() {
		return this.text;
	}
}
