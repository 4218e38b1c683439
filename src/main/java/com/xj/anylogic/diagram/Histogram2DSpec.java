package com.xj.anylogic.diagram;

/**
 * Immutable description of one 2D histogram of a multi-run experiment: its title, the interval
 * counts and range expressions of both axes, and the dataset expression whose points are added to
 * the data after each run.
 */
public class Histogram2DSpec {

	private final String title;

	private final int horizontalIntervals;
	private final String horizontalRangeFrom;
	private final String horizontalRangeTo;

	private final int verticalIntervals;
	private final String verticalRangeFrom;
	private final String verticalRangeTo;

	private final String dataSetExpression;

	public Histogram2DSpec(String title, int horizontalIntervals, String horizontalRangeFrom, String horizontalRangeTo,
			int verticalIntervals, String verticalRangeFrom, String verticalRangeTo, String dataSetExpression) {
		this.title = title;
		this.horizontalIntervals = horizontalIntervals;
		this.horizontalRangeFrom = horizontalRangeFrom;
		this.horizontalRangeTo = horizontalRangeTo;
		this.verticalIntervals = verticalIntervals;
		this.verticalRangeFrom = verticalRangeFrom;
		this.verticalRangeTo = verticalRangeTo;
		this.dataSetExpression = dataSetExpression;
	}

	public String getTitle() {
		return title;
	}

	public int getHorizontalIntervals() {
		return horizontalIntervals;
	}

	public String getHorizontalRangeFrom() {
		return horizontalRangeFrom;
	}

	public String getHorizontalRangeTo() {
		return horizontalRangeTo;
	}

	public int getVerticalIntervals() {
		return verticalIntervals;
	}

	public String getVerticalRangeFrom() {
		return verticalRangeFrom;
	}

	public String getVerticalRangeTo() {
		return verticalRangeTo;
	}

	public String getDataSetExpression() {
		return dataSetExpression;
	}

}
