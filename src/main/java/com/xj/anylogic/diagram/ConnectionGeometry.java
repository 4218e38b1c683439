/*
 * Builds the shape that joins p1 to p3 for a diagram connection, given the segments p1→p2 and
 * p3→p4: either a straight line or two circular arcs that touch where they meet. createConnection
 * uses a straight line when ShapeGeometry.isCrossing reports a crossing or when arc building
 * fails. Otherwise pickShorterArcs calls buildArcs for both normal sides. buildArcs gets two
 * circle centers and their junction from computeFilletPoints, whose offsets come from
 * solveCurveParameter, and buildArc turns each center into an ArcShape with angles in degrees
 * measured against UNIT_X.
 */
package com.xj.anylogic.diagram;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

public class ConnectionGeometry {
	/**
	 * The third argument is the circle center. The start angle is the direction of p1 from it, and
	 * the sweep runs to the direction of p2: negative when cross1 is positive, positive otherwise.
	 * Example: angles 30 and 90 give a sweep of 60 when cross1 ≤ 0 and -300 when cross1 > 0. The
	 * final % 360 turns a full ±360 into 0 and keeps the sign of other values.
	 */
	private static ArcShape buildArc(PrecisionPoint p1, PrecisionPoint p2, PrecisionPoint arcCenter, double cross1)
	{
		final Vector v1 = new Vector(arcCenter, p1);
		final double angle1 = angleBetween(v1, UNIT_X);
		final Vector v2 = new Vector(arcCenter, p2);
		final double angle2 = angleBetween(v2, UNIT_X);

		float startAngle = (float) angle1;

		float sweep;
		if( angle1 > angle2 ) {
			if( cross1 > 0 )
				sweep = -(float) (angle1 - angle2);
			else
				sweep = (float) (360 - (angle1 - angle2));
		}
		else {
			if( cross1 > 0 )
				sweep = -(float) (360 - (angle2 - angle1));
			else
				sweep = (float) (angle2 - angle1);
		}

		sweep = sweep % 360;

		// The radius comes from p1 alone; p2 contributes only its angle.
		float radius = (float) p1.getDistance(arcCenter);

		float xc = (float) arcCenter.preciseX();
		float yc = (float) arcCenter.preciseY();

		ArcShape arc = new ArcShape(xc, yc, radius, startAngle, sweep);

		return arc;
	}

	/**
	 * Solves the quadratic equation for the offset parameter of the fillet;
	 * falls back to the linear solution when the leading coefficient is zero.
	 */
	private static double solveCurveParameter(double k, PrecisionPoint p1,
			PrecisionPoint p2, Vector a1, Vector a2) {

		// For unit a1 and a2, these terms expand |p1 - p2 + t(a1 - k·a2)|² = ((1+k)t)². That is
		// the condition for circles of radius t and k·t, centered at p1 + t·a1 and p2 + k·t·a2, to
		// touch from outside. It becomes A·t² + 2B·t + C = 0, with the three sums below as A, B
		// and C.
		double a = a1.x - k * a2.x;
		double b = p1.preciseX() - p2.preciseX();
		double c = a1.y - k * a2.y;
		double d = p1.preciseY() - p2.preciseY();

		double aa_bb_cc_dd = a * a + c * c - Math.pow((1 + k), 2);
		double ab_cd = a * b + c * d;
		double bb_dd = b * b + d * d;

		double t;
		if( ShapeGeometry.isZero(aa_bb_cc_dd) ) {
			// With A zero the equation is linear, 2B·t + C = 0, hence t = -C / (2B).
			t = -bb_dd / 2 / ab_cd;
		}
		else {
			// Only the root with the minus sign before the square root is taken; a negative
			// discriminant gives NaN.
			t = (-ab_cd - Math.sqrt(ab_cd * ab_cd - aa_bb_cc_dd * bb_dd)) / aa_bb_cc_dd;
		}
		return t;
	}

	/**
	 *
	 * @param startAsArcEndOnClockwise if true, the normal offsets are taken with a positive sign,
	 * 		otherwise they are negated.
	 * @return array of fillet points:<br>
	 *  	 <tt>result[0]</tt> - offset of p1 along the normal of (p1, p2), <br>
	 *  	 <tt>result[1]</tt> - offset of p3 along the normal of (p3, p4), <br>
	 *  	 <tt>result[2]</tt> - junction of the two arcs.
	 */
	private static PrecisionPoint[] computeFilletPoints(PrecisionPoint p1, PrecisionPoint p2,
			PrecisionPoint p3, PrecisionPoint p4, boolean startAsArcEndOnClockwise) {

		// dir picks the side of each segment on which the centers lie; both normals use the same
		// sign.
		final double dir = startAsArcEndOnClockwise ? 1 : -1;

		final Vector a1 = perpendicularOffset(p1, p2, dir);
		final Vector a2 = perpendicularOffset(p3, p4, dir);

		double d1 = p1.getDistance(p2);
		double d2 = p3.getDistance(p4);

		double t1 = 0;
		double t2 = 0;
		double t3 = 0;

		// A zero-length first segment gives a zero a1 and t1 = 0, so filletOnFirstLine stays at
		// p1. Only the second circle is solved, with k = 0 because t3 still holds 0, and it must
		// pass through p1.
		if( ShapeGeometry.isZero(d1) ) {
			t3 = solveCurveParameter(t3, p3, p1, a2, a1);
			t2 = 0;
			t1 = 0;
		}
		else if( ShapeGeometry.isZero(d2) ) {
			// The symmetric case: the first circle alone must pass through p3.
			t1 = solveCurveParameter(0, p1, p3, a1, a2);
			t3 = 0;
			t2 = 0;
		}
		else {
			// 		t3/t1 == (d2/d1)^2
			t2 = Math.pow( (d2/d1), 2 );
			// Example: d1 = 10 and d2 = 20 give t2 = 4, so the second offset is four times the
			// first.
			t1 = solveCurveParameter(t2, p1, p3, a1, a2);
			t3 = t1 * t2;
		}

		final PrecisionDimension d = new PrecisionDimension();

		final PrecisionPoint filletOnFirstLine = new PrecisionPoint(p1);
		d.setPreciseSize(a1.x * t1, a1.y * t1);
		filletOnFirstLine.translate(d);

		final PrecisionPoint filletOnSecondLine = new PrecisionPoint(p3);
		d.setPreciseSize(a2.x * t3, a2.y * t3);
		filletOnSecondLine.translate(d);

		// The junction splits the line between the centers at t3/(t1 + t3), measured from the
		// second center. For a solved t the centers are t1 + t3 apart, so the junction lies t3
		// from the second center and t1 from the first, on both circles.
		final PrecisionPoint arcJoin = new PrecisionPoint(filletOnSecondLine);
		d.setPreciseWidth( (filletOnFirstLine.preciseX() - filletOnSecondLine.preciseX()) * (t3 / (t1 + t3)) );
		d.setPreciseHeight( (filletOnFirstLine.preciseY() - filletOnSecondLine.preciseY()) * (t3 / (t1 + t3)) );
		arcJoin.translate(d);

		return new PrecisionPoint[] { filletOnFirstLine, filletOnSecondLine, arcJoin	};
	}

	/**
	 * @param scale
	 *            scale factor of the unit normal; its sign selects the side.
	 */
	public static Vector perpendicularOffset(PrecisionPoint p1,
			PrecisionPoint p2, double scale) {
		// Rotates p1→p2 a quarter turn, (dx, dy) → (-dy, dx), then normalizes and scales. For p1
		// (0,0), p2 (3,4) and scale 1 the result is (-0.8, 0.6). Coinciding points give a zero
		// vector.
		double vx = -(p2.preciseY() - p1.preciseY());
		double vy = p2.preciseX() - p1.preciseX();

		double m = Math.sqrt( vx * vx + vy * vy );

		if( m != 0 ) {
			vx /= m;
			vy /= m;
		}
		else {
			vx = vy = 0;
		}

		vx *= scale;
		vy *= scale;
		return new Vector(vx, vy);
	}

	public static ArcShape[] pickShorterArcs(final PrecisionPoint p1, final PrecisionPoint p2,
			final PrecisionPoint p3, final PrecisionPoint p4) {
		try {
			ArcShape[] arcs1 = buildArcs(p1, p2, p3, p4, true);
			ArcShape arc11 = arcs1[0];
			ArcShape arc12 = arcs1[1];

			ArcShape[] arcs2 = buildArcs(p1, p2, p3, p4, false);
			ArcShape arc21 = arcs2[0];
			ArcShape arc22 = arcs2[1];

			// Each candidate is scored by the hypotenuse of its two absolute sweeps; a tie returns
			// arcs2.
			double a11 = Math.abs(arc11.sweepAngle);
			double a12 = Math.abs(arc12.sweepAngle);

			double a21 = Math.abs(arc21.sweepAngle);
			double a22 = Math.abs(arc22.sweepAngle);

			// sqrt(A1^2 + A2^2)
			double dist1 = Math.hypot(a11, a12);
			// sqrt(B1^2 + B2^2)
			double dist2 = Math.hypot(a21, a22);

			if( dist1 < dist2 ) {
				return arcs1;
			}
			else {
				return arcs2;
			}

		} catch (Exception e) {
			// Any exception is printed and yields null, which createConnection answers with a
			// straight line.
			e.printStackTrace();
		}

		return null;
	}

	public static ArcShape[] buildArcs(final PrecisionPoint p1, final PrecisionPoint p2,
			final PrecisionPoint p3, final PrecisionPoint p4, boolean startAsArcEndOnClockwise) {
		final PrecisionPoint[] filletPoints = computeFilletPoints(p1, p2, p3, p4, startAsArcEndOnClockwise);
		final PrecisionPoint filletPoint1 = filletPoints[0];
		final PrecisionPoint filletPoint2 = filletPoints[1];
		final PrecisionPoint arcCenter = filletPoints[2];

		// The signs of these ShapeGeometry cross products pick each arc's turning direction in
		// buildArc; the second takes p4 and p3 in reverse order.
		final double cross1 = ShapeGeometry.crossProduct(p1, p2, filletPoint1);
		final double cross2 = ShapeGeometry.crossProduct(p4, p3, filletPoint2);

		// arc1 is centered at filletPoint1 and runs from p1 to the junction held in arcCenter.
		// arc2 is centered at filletPoint2 and runs from that junction to p3.
		ArcShape arc1 = buildArc(p1, arcCenter, filletPoint1,
				cross1);
		ArcShape arc2 = buildArc(arcCenter, p3, filletPoint2,
				cross2);

		final ArcShape[] arcs = { arc1, arc2 };
		return arcs;
	}

	/**
	 * @return angle in degrees in the range [0, 360), signed by the direction of the cross product.
	 */
	public static double angleBetween(Vector v1, Vector v2) {
		if( ShapeGeometry.isZero(v1.getLength() * v2.getLength()) )
			return 0;

		// The unsigned angle gets the sign of the cross product, and negatives are shifted by 360,
		// so an unsigned 90 with a negative cross product becomes 270. A zero cross product leaves
		// the angle unsigned.
		double factor = (double) Math.signum( v1.getCrossProduct(v2) );

		double angle = v1.getAngle(v2);
		if( factor != 0 )
			angle = angle * factor;
		if( angle < 0 )
			angle = angle + 360;
		return angle;
	}

	/**
	 * Reference axis for every arc start angle.
	 */
	public static final Vector UNIT_X = new Vector(1, 0);

	public static Shape createConnection(final PrecisionPoint p1, final PrecisionPoint p2,
			final PrecisionPoint p3, final PrecisionPoint p4) {
		if( ShapeGeometry.isCrossing(p1, p2, p3, p4) ) {
			return new StraightConnection(p1, p3);
		}

		final ArcShape[] arcs = ConnectionGeometry.pickShorterArcs(p1, p2, p3, p4);
		if( arcs != null ) {
			return new CompositeConnectorPath(arcs[0], arcs[1]);
		}
		else {
			return new StraightConnection(p1, p3);
		}
	}
}
