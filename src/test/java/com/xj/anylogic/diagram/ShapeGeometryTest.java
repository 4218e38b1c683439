/*
 * Checks that the distance from a point to a segment is measured to the nearest point on the
 * segment, which can be one of its ends.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.junit.jupiter.api.Test;

class ShapeGeometryTest {

	@Test
	void distanceToASegmentIsToItsNearestPoint() {
		PrecisionPoint start = new PrecisionPoint(0, 0), end = new PrecisionPoint(10, 0);
		assertEquals(3, ShapeGeometry.distanceToSegment(new PrecisionPoint(5, 3), start, end), 1e-9);
		// (-4,3) lies before the start, so the distance is to (0,0): sqrt(16 + 9) = 5.
		assertEquals(5, ShapeGeometry.distanceToSegment(new PrecisionPoint(-4, 3), start, end), 1e-9);
		// (13,4) lies past the end, so the distance is to (10,0): sqrt(9 + 16) = 5.
		assertEquals(5, ShapeGeometry.distanceToSegment(new PrecisionPoint(13, 4), start, end), 1e-9);
	}
}
