package com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.parts;

import com.xj.anylogic.engine.analysis.Chart;
import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadableWithIcon;
import com.xj.anylogic.diagram.EngineConstantProvider;

/**
 * Each value's engineConstant text must name the same Chart.Direction as its engineObject. Display
 * text is empty for every value, so only the icon name differs.
 */
public enum PlaceEnum implements IHumanReadableWithIcon, EngineConstantProvider {

	SOUTH("Chart.SOUTH", Chart.SOUTH, "", "posSouth"),
	WEST("Chart.WEST", Chart.WEST, "", "posWest"),
	EAST("Chart.EAST", Chart.EAST, "", "posEast"),
	NORTH("Chart.NORTH", Chart.NORTH, "", "posNorth");

	private final String text;
	private final String engineConstant;
	private final Chart.Direction engineObject;
	private String iconName;

	/**
	 * Checks whether two places lie on the same axis.
	 * @param first
	 * 			first place to compare
	 * @param second
	 * 			second place to compare
	 * @return
	 * 			true if both are NORTH/SOUTH or both are WEST/EAST, false otherwise
	 */
	public static boolean isSameDirection(PlaceEnum first, PlaceEnum second) {
		// Examples: (SOUTH, NORTH) and (EAST, WEST) give true, while (EAST, NORTH) gives false. A
		// null second always gives false.
		if(first == PlaceEnum.NORTH || first == PlaceEnum.SOUTH) {
			if(second == PlaceEnum.NORTH || second == PlaceEnum.SOUTH) {
				return true;
			}
		}
		else if(second == PlaceEnum.WEST || second == PlaceEnum.EAST) {
			return true;
		}
		return false;
	}

	PlaceEnum(String engineConstant, Chart.Direction engineObject, String text, String iconName) {
		this.engineConstant = engineConstant;
		this.engineObject = engineObject;
		this.text = text;
		this.iconName = iconName;
	}

	@Override
	public String getEngineConstant() { return engineConstant; }

	public Chart.Direction getEngineObject() { return engineObject; }

	@Override
	public String getText() {
		return text;
	}

	@Override
	public String getIconName() {
		return iconName;
	}

}
