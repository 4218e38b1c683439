/*
 * Checks the shapes built for path segments: a right-angle turn becomes a quarter-circle fillet,
 * parallel ends with an offset become an S-bend of two mirrored arcs, aligned ends become a
 * straight line, and a queue line cut to two points has no segments.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.junit.jupiter.api.Test;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.QueueLine;

class ConnectionGeometryTest {

	// one segment of a path from (0,0) leaving east to (toX,toY); inX,inY is the end node's in handle
	private static Shape segment(double toX, double toY, double inX, double inY) {
		Path path = ModelElementFactory.createElement(Path.class, ModelElementFactory.createElement(ActiveObjectClass.class));
		// Six x,y pairs: the start point and its two handles, then the end point, its in handle
		// and its out handle, which is the in handle mirrored through the end point; for example,
		// in handle (100,75) at end (100,100) gives out handle (100,125).
		path.setPointList(new PointList3D(new double[] { 0, 0, -25, 0, 25, 0, toX, toY, inX, inY, 2 * toX - inX, 2 * toY - inY }));
		assertEquals(1, path.getSegments().size());
		return path.getSegments().get(0);
	}

	private static void assertPointAt(Shape shape, double position, double x, double y) {
		PrecisionPoint point = new PrecisionPoint();
		shape.getPointAt(point, position);
		assertEquals(x, point.preciseX(), 1e-4);
		assertEquals(y, point.preciseY(), 1e-4);
	}

	@Test
	void aRightAngleCornerOfAPathIsFilletedByAQuarterCircle() {
		Shape corner = segment(100, 100, 100, 75);
		assertInstanceOf(CompositeConnectorPath.class, corner);
		// From (0,0) heading east to (100,100), with the in handle straight above the end, the
		// fillet is a quarter circle of radius 100, so its length is 2π·100/4 = 50π.
		assertEquals(50 * Math.PI, corner.getArcLength(), 1e-6);
		assertPointAt(corner, 0, 0, 0);
		// Halfway along, at 25π, the arc has turned 45°, which gives (100·sin 45°, 100 − 100·cos
		// 45°), about (70.71, 29.29).
		assertPointAt(corner, 25 * Math.PI, 100 * Math.sin(Math.PI / 4), 100 - 100 * Math.cos(Math.PI / 4));
		assertPointAt(corner, 50 * Math.PI, 100, 100);
	}

	@Test
	void parallelEndsMakeAnSBendOfTwoEqualArcsAndAlignedEndsAStraightLine() {
		CompositeConnectorPath bend = (CompositeConnectorPath) segment(100, 50, 75, 50);
		assertEquals(bend.getFirst().radius, bend.getSecond().radius, 1e-6);
		assertEquals(-bend.getFirst().sweepAngle, bend.getSecond().sweepAngle, 1e-6);
		// Because the two arcs are equal and opposite, the middle of the bend is the midpoint of
		// the two ends, (50, 25).
		assertPointAt(bend, bend.getArcLength() / 2, 50, 25);

		// An end point due east of the start, with its handle on the same line, gives a straight
		// connection of length 100.
		Shape straight = segment(100, 0, 75, 0);
		assertInstanceOf(StraightConnection.class, straight);
		assertEquals(100, straight.getArcLength(), 1e-9);
	}

	@Test
	void aQueueLineCutBelowThreePointsLosesAllItsSegments() {
		QueueLine line = ModelElementFactory.createElement(QueueLine.class, ModelElementFactory.createElement(ActiveObjectClass.class));
		assertEquals(3, line.getSegments().size());
		// Two points, (0,0) and (10,0), are fewer than three, and the test expects no segments at
		// all.
		line.setPointList(new PointList3D(new double[] { 0, 0, 10, 0 }));
		assertEquals(0, line.getSegments().size());
	}
}
