// A small stand-in for the simulation engine's chart constants, written from this project's calls
// (the chart enums under graphical/analysis/charts hold them).
package com.xj.anylogic.engine.analysis;

public class Chart {
	public enum ScaleType { SCALE_AUTO, SCALE_AUTO_FROM_0, SCALE_FIXED, SCALE_100_PERCENT }
	public enum PointStyle { POINT_NONE, POINT_SQUARE, POINT_CIRCLE, POINT_TRIANGLE }
	public enum InterpolationType { INTERPOLATION_LINEAR, INTERPOLATION_STEP }
	public enum Direction { NORTH, EAST, SOUTH, WEST }
	public enum GridPosition { GRID_NONE, GRID_DEFAULT, GRID_OPPOSITE }

	public static final ScaleType SCALE_AUTO = ScaleType.SCALE_AUTO, SCALE_AUTO_FROM_0 = ScaleType.SCALE_AUTO_FROM_0,
			SCALE_FIXED = ScaleType.SCALE_FIXED, SCALE_100_PERCENT = ScaleType.SCALE_100_PERCENT;
	public static final PointStyle POINT_NONE = PointStyle.POINT_NONE, POINT_SQUARE = PointStyle.POINT_SQUARE,
			POINT_CIRCLE = PointStyle.POINT_CIRCLE, POINT_TRIANGLE = PointStyle.POINT_TRIANGLE;
	public static final InterpolationType INTERPOLATION_LINEAR = InterpolationType.INTERPOLATION_LINEAR,
			INTERPOLATION_STEP = InterpolationType.INTERPOLATION_STEP;
	public static final Direction NORTH = Direction.NORTH, EAST = Direction.EAST, SOUTH = Direction.SOUTH,
			WEST = Direction.WEST;
	public static final GridPosition GRID_NONE = GridPosition.GRID_NONE, GRID_DEFAULT = GridPosition.GRID_DEFAULT,
			GRID_OPPOSITE = GridPosition.GRID_OPPOSITE;
}
