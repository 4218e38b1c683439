/*
 * Maps each bar direction choice to the engine's Chart.Direction constant. Each constant keeps the
 * source text of that engine constant beside the object itself, plus an icon name for the editor
 * widget.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts;

import com.xj.anylogic.engine.analysis.Chart;
import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadableWithIcon;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum DirectionEnum implements IHumanReadableWithIcon, EngineConstantProvider {

	/**
	 * UP pairs with Chart.NORTH and DOWN with Chart.SOUTH; Bars uses UP as its default direction.
	 */
	UP("Chart.NORTH", Chart.NORTH, "", "dirUp"),
	RIGHT("Chart.EAST", Chart.EAST, "", "dirRight"),
	DOWN("Chart.SOUTH", Chart.SOUTH, "", "dirDown"),
	LEFT("Chart.WEST", Chart.WEST, "", "dirLeft");

	private final String engineConstant;
	private final Chart.Direction engineObject;
	private final String text;
	private final String icon;

	DirectionEnum(String engineConstant, Chart.Direction engineObject, String text, String icon) {
		this.engineConstant = engineConstant;
		this.engineObject = engineObject;
		this.text = text;
		this.icon = icon;
	}

	@Override
	public String getEngineConstant() { return engineConstant; }

	public Chart.Direction getEngineObject() { return engineObject; }

	@Override
	public String getText() { return text; }

	@Override
	public String getIconName() { return icon; }
}
