/*
 * Unit checks for MathTools: angle normalization into one turn, gcd and lcm of small ints, and min
 * and max over double arrays.
 */
package com.xj.anylogic.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class MathToolsTest {

	@Test
	void normalizesAnglesIntoOneTurn() {
		assertEquals(5f, MathTools.normalizeAngle(725f));
		// Adding three turns gives -750 + 1080 = 330, so negative angles also land in the range.
		assertEquals(330f, MathTools.normalizeAngle(-750f));
		assertEquals(0f, MathTools.normalizeAngle(360f));
	}

	@Test
	void gcdLcmAndExtremes() {
		assertEquals(6, MathTools.gcd(12, 18));
		assertEquals(12, MathTools.lcm(4, 6));
		assertEquals(-2.0, MathTools.min(new double[] { 3, -2, 7 }));
		assertEquals(7.0, MathTools.max(new double[] { 3, -2, 7 }));
		// A one-element array is rejected with IllegalArgumentException instead of yielding its
		// only value.
		assertThrows(IllegalArgumentException.class, () -> MathTools.min(new double[] { 1 }));
	}
}
