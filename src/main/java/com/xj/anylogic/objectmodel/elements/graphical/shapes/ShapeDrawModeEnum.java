/*
 * Lists the three ways a shape can be drawn, 2D only, 3D only, or both, each carrying two
 * visibility flags, the constant text handed to the engine and a display text taken from
 * FlowChartTexts.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;
import com.xj.anylogic.diagram.EngineConstantProvider;
import com.xj.anylogic.diagram.FlowChartTexts;

public enum ShapeDrawModeEnum implements IHumanReadable, EngineConstantProvider {
	SHAPE_DRAW_2D3D(true, true, "SHAPE_DRAW_2D3D", FlowChartTexts.SHAPE_DRAW_2D3D_TEXT),
	SHAPE_DRAW_2D(true, false, "SHAPE_DRAW_2D", FlowChartTexts.SHAPE_DRAW_2D_TEXT),
	SHAPE_DRAW_3D(false, true, "SHAPE_DRAW_3D", FlowChartTexts.SHAPE_DRAW_3D_TEXT),;

	private final String engineConstant;
	private final String text;
	private final boolean isShowIn3D;
	private final boolean isShowIn2D;


	/**
	 * The 2D flag comes first, then the 3D flag; for example SHAPE_DRAW_3D passes false, true, so
	 * isShowIn2D is false and isShowIn3D is true.
	 */
	ShapeDrawModeEnum(boolean isShowIn2D, boolean isShowIn3D,String engineConstant, String text) {
		this.isShowIn2D= isShowIn2D;
		this.isShowIn3D= isShowIn3D;
		this.engineConstant = engineConstant;
		this.text = text;
	}

	@Override
	public String getText() {
		return text;
	}


	@Override
	public String getEngineConstant() {
		return engineConstant;
	}

	public boolean isShowIn2D() {
		return isShowIn2D;
	}

	public boolean isShowIn3D() {
		return isShowIn3D;
	}
}
