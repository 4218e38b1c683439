package com.xj.anylogic.diagram;

/**
 * Immutable description of one histogram of a multi-run experiment: its title, the interval count
 * and initial interval size of its data, and the expression added to the data after each run.
 */
public class HistogramSpec {

	private final String title;

	private final int numberOfIntervals;

	private final String initialIntervalSize;

	private final String expression;

	public HistogramSpec(String title, int numberOfIntervals, String initialIntervalSize, String expression) {
		this.title = title;
		this.numberOfIntervals = numberOfIntervals;
		this.initialIntervalSize = initialIntervalSize;
		this.expression = expression;
	}

	public String getTitle() {
		return title;
	}

	public int getNumberOfIntervals() {
		return numberOfIntervals;
	}

	public String getInitialIntervalSize() {
		return initialIntervalSize;
	}

	public String getExpression() {
		return expression;
	}

}
