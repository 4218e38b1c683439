/*
 * Maps each axis-label position to the engine's Chart.GridPosition constant, keeping the
 * constant's source text beside the object so both come from one place; Labels starts both axes at
 * DEFAULT.
 */
package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts;

import com.xj.anylogic.engine.analysis.Chart;
import com.xj.anylogic.diagram.EngineConstantProvider;

public enum LabelsPositionEnum implements EngineConstantProvider {

	NONE("Chart.GRID_NONE", Chart.GRID_NONE),
	DEFAULT("Chart.GRID_DEFAULT", Chart.GRID_DEFAULT),
	OPPOSITE("Chart.GRID_OPPOSITE", Chart.GRID_OPPOSITE);

	private final String engineConstant;
	private final Chart.GridPosition engineObject;

	LabelsPositionEnum(String engineConstant, Chart.GridPosition engineObject) {
		this.engineConstant = engineConstant;
		this.engineObject = engineObject;
	}

	@Override
	public String getEngineConstant() { return engineConstant; }

	public Chart.GridPosition getEngineObject() { return engineObject; }
}
