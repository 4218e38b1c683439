/*
 * Lists seven CPU ratio choices, each pairing a display label returned through IHumanReadable with
 * a numeric factor, and converts between a choice and its position 0 to 6 through two switches.
 */
package com.xj.anylogic.objectmodel.elements.experiment.simulation;

import com.xj.anylogic.objectmodel.elements.draw.util.IHumanReadable;

public enum CPURatioEnum implements IHumanReadable {
	ratio_1_16( "1 : 16" )
	{ @Override public double getDoubleValue() { return 16d; } },
	ratio_1_8( "1 : 8" )
	{ @Override public double getDoubleValue() { return 8d; } },
	ratio_1_4( "1 : 4" )
	{ @Override public double getDoubleValue() { return 4d; } },
	ratio_1_2( "1 : 2" )
	{ @Override public double getDoubleValue() { return 2d; } },
	ratio_1_1( "1 : 1" )
	{ @Override public double getDoubleValue() { return 1d; } },
	ratio_2_1( "2 : 1" )
	{ @Override public double getDoubleValue() { return 0.5d; } },
	ratio_4_1( "4 : 1" )
	{ @Override public double getDoubleValue() { return 0.25d; } };

	private String text;

	private CPURatioEnum(String s) {
		text = s;
	}

	@Override
	public String getText() {
		return text;
	}

	/**
	 * For a label "a : b" the factor is b / a: ratio_1_16 returns 16, ratio_1_1 returns 1, and
	 * ratio_2_1 returns 0.5.
	 */
	public abstract double getDoubleValue();

	/**
	 * Indexes 0 to 6 follow declaration order; any other index, negative or above 6, falls back to
	 * ratio_1_16.
	 */
	public static CPURatioEnum getValueByIndex(int ind) {
		switch (ind) {
		case 0:  return CPURatioEnum.ratio_1_16;
		case 1:  return CPURatioEnum.ratio_1_8;
		case 2:  return CPURatioEnum.ratio_1_4;
		case 3:  return CPURatioEnum.ratio_1_2;
		case 4:  return CPURatioEnum.ratio_1_1;
		case 5:  return CPURatioEnum.ratio_2_1;
		case 6:  return CPURatioEnum.ratio_4_1;
		}
		return CPURatioEnum.ratio_1_16;
	}

	/**
	 * Inverse of getValueByIndex, so the result equals ordinal(); a null argument makes the enum
	 * switch throw NullPointerException.
	 */
	public static int getIndexByValue(CPURatioEnum sa) {
		switch (sa) {
		case ratio_1_16: return 0;
		case ratio_1_8: return 1;
		case ratio_1_4: return 2;
		case ratio_1_2: return 3;
		case ratio_1_1: return 4;
		case ratio_2_1: return 5;
		case ratio_4_1: return 6;
		}
		return 0;
	}

}
