/*
 * Deprecated set of nineteen time scale steps, each twice the previous, from 1/512 up to 512 with
 * SCALE_1 in the middle. Each constant overrides getDouble to return its factor, and every factor
 * is a power of two, so the double holds it exactly.
 */
package com.xj.anylogic.objectmodel.elements.experiment.simulation;

@Deprecated
public enum TimeScaleEnum {

	SCALE_1_512
	{ @Override public double getDouble() { return 1d / 512d; } },
	SCALE_1_256
	{ @Override public double getDouble() { return 1d / 256d; } },
	SCALE_1_128
	{ @Override public double getDouble() { return 1d / 128d; } },
	SCALE_1_64
	{ @Override public double getDouble() { return 1d / 64d; } },
	SCALE_1_32
	{ @Override public double getDouble() { return 1d / 32d; } },
	SCALE_1_16
	{ @Override public double getDouble() { return 1d / 16d; } },

	SCALE_1_8
	{ @Override public double getDouble() { return 1d / 8d; } },
	SCALE_1_4
	{ @Override public double getDouble() { return 1d / 4d; } },
	SCALE_1_2
	{ @Override public double getDouble() { return 1d / 2d; } },
	SCALE_1
	{ @Override public double getDouble() { return 1; } },
	SCALE_2
	{ @Override public double getDouble() { return 2; } },
	SCALE_4
	{ @Override public double getDouble() { return 4; } },
	SCALE_8
	{ @Override public double getDouble() { return 8; } },
	SCALE_16
	{ @Override public double getDouble() { return 16; } },
	SCALE_32
	{ @Override public double getDouble() { return 32; } },
	SCALE_64
	{ @Override public double getDouble() { return 64; } },
	SCALE_128
	{ @Override public double getDouble() { return 128; } },
	SCALE_256
	{ @Override public double getDouble() { return 256; } },
	SCALE_512
	{ @Override public double getDouble() { return 512; } };

	/**
	 * Factors rise with declaration order, so ordinal k gives 2 to the power k - 9: SCALE_1_512 is
	 * ordinal 0 and returns 1/512, SCALE_1 is ordinal 9 and returns 1, and SCALE_4 is ordinal 11
	 * and returns 4.
	 */
	public abstract double getDouble();
}
