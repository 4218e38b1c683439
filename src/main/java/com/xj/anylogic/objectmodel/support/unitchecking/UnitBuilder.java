package com.xj.anylogic.objectmodel.support.unitchecking;

import java.util.Map;
import java.util.TreeMap;

/**
 * A product of base units with integer exponents, kept by name so that equal units compare equal
 * whatever order they were written in. toString gives the canonical text, for example "kg*m/s^2",
 * "1/time" or "1" for no unit.
 */
public class UnitBuilder {

	private final TreeMap<String, Integer> exponents = new TreeMap<String, Integer>();

	public UnitBuilder appendToNumerator(Unit unit) {
		return append(unit.toString(), 1);
	}

	public UnitBuilder appendToDenominator(Unit unit) {
		return append(unit.toString(), -1);
	}

	/** Adds the exponent to the base unit; the dimensionless unit adds nothing. */
	UnitBuilder append(String name, int exponent) {
		if (!Unit.DIMENSIONLESS_UNIT.toString().equals(name)) {
			int sum = exponent + (exponents.containsKey(name) ? exponents.get(name) : 0);
			if (sum == 0) {
				exponents.remove(name);
			} else {
				exponents.put(name, sum);
			}
		}
		return this;
	}

	/** Multiplies this unit by the other one raised to the given power, in place. */
	UnitBuilder multiply(UnitBuilder other, int power) {
		for (Map.Entry<String, Integer> e : new TreeMap<String, Integer>(other.exponents).entrySet()) {
			append(e.getKey(), e.getValue() * power);
		}
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UnitBuilder && exponents.equals(((UnitBuilder) obj).exponents);
	}

	@Override
	public int hashCode() {
		return exponents.hashCode();
	}

	@Override
	public String toString() {
		String numerator = format(1), denominator = format(-1);
		if (denominator.isEmpty()) {
			return numerator.isEmpty() ? Unit.DIMENSIONLESS_UNIT.toString() : numerator;
		}
		return (numerator.isEmpty() ? Unit.DIMENSIONLESS_UNIT.toString() : numerator) + "/"
				+ (denominator.contains("*") ? "(" + denominator + ")" : denominator);
	}

	/** The base units whose exponent has the given sign, joined by "*". */
	private String format(int sign) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Integer> e : exponents.entrySet()) {
			int exponent = e.getValue() * sign;
			if (exponent > 0) {
				sb.append(sb.length() > 0 ? "*" : "").append(e.getKey()).append(exponent > 1 ? "^" + exponent : "");
			}
		}
		return sb.toString();
	}

}
