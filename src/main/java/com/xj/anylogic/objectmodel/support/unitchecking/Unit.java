package com.xj.anylogic.objectmodel.support.unitchecking;

/**
 * A base unit, named as unit texts write it: "kg/time" has the base units kg and time.
 */
public class Unit {

	/** The unit of the model time; a stock changes by its own unit per this unit. */
	public static final Unit MODEL_TIME_UNIT = new Unit("time");

	/** Stands for no unit at all; "1/time" is its quotient by the model time unit. */
	public static final Unit DIMENSIONLESS_UNIT = new Unit("1");

	private final String name;

	public Unit(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

}
