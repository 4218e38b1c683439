/*
 * Selects whether a run stops at a model time or at a date.
 */
package com.xj.anylogic.objectmodel.elements.experiment.simulation;

public enum StopAtEnum {
	stopAtTime,
	stopAtDate;
}
