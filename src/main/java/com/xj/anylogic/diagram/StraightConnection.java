/*
 * A straight segment from start to end implementing Shape, used by ConnectionGeometry for straight
 * connections. Length, point-at-length, projection and hit testing are all computed from the two
 * end points, which the constructors store as given and clone copies.
 */
package com.xj.anylogic.diagram;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Straight;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.swt.graphics.Path;

public class StraightConnection implements Shape {

	private PrecisionPoint start;
	private PrecisionPoint end;

	public StraightConnection(final PrecisionPoint start, final PrecisionPoint end) {
		super();
		this.start = start;
		this.end = end;
	}

	public PrecisionPoint getStart() {
		return start;
	}

	public PrecisionPoint getEnd() {
		return end;
	}

	public StraightConnection(Vector start, Vector end) {
		this.start = start.toPoint();
		this.end = end.toPoint();
	}

	@Override
	public void drawPart(Path path, double part) {
		// Draws to the end coordinates multiplied by part, scaled about the origin rather than
		// from start. Part 1 reaches end, and end (10, 20) with part 0.5 gives (5, 10).
		path.lineTo((float)(end.preciseX() * part),
				(float)(end.preciseY() * part));
	}

	@Override
	public boolean containsPoint(double x, double y, double delta) {
		PrecisionPoint np = new PrecisionPoint(x, y);

		// Both vectors point back toward start, so their signs cancel. The dot product over the
		// length is how far the point's projection lies from start along the segment. Example:
		// start (0,0), end (10,0), point (5,1) and delta 2 give distance 1 and projection 5, hence
		// true.
		Vector p1 = new Vector(end, start);
		Vector p0 = new Vector(np, start);

		double magnitude = p1.getLength();
		// A zero-length segment is tested as a disc of radius delta around start.
		if (magnitude == 0) return np.getDistance(start) <= delta;

		// This is the perpendicular distance from the point to the line.
		double dist = Math.abs(p1.getCrossProduct(p0) / magnitude);
		double scaledProjectionOnLine = p1.getDotProduct(p0) / magnitude;

		if( dist <= delta && scaledProjectionOnLine >= -delta
				&& scaledProjectionOnLine < magnitude + delta ) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void projectPoint(PrecisionPoint result, PrecisionPoint pt) {
		Straight strait = new Straight(start, end);
		Vector projection = strait.getProjection(new Vector(pt));
		PrecisionPoint projPoint = projection.toPoint();

		// не позволяем проекции выходить за пределы отрезка
		double d = ShapeGeometry.dotProduct(start, end, projPoint);
		// When this ShapeGeometry value is positive, the projection is replaced by the nearer end
		// point.
		if( d > 0 ) {
			double dStart = projPoint.getDistance(start);
			double dEnd = projPoint.getDistance(end);
			if( dStart < dEnd )
				projPoint.setPreciseLocation(start);
			else
				projPoint.setPreciseLocation(end);
		}

		result.setPreciseLocation(projPoint);
	}

	@Override
	public Object clone() {
		return new StraightConnection(new PrecisionPoint(start), new PrecisionPoint(end));
	}

	@Override
	public String toString() {
		return String.format("[Strait: (%.2f; %.2f), (%.2f; %.2f)]",
				start.preciseX(), start.preciseY(), end.preciseX(), end.preciseY());
	}

	@Override
	public double getArcLength() {

		return start.getDistance(end);
	}

	@Override
	public void getPointAt(PrecisionPoint result, double arcLen) {
		double fullLen = getArcLength();
		// Non-positive lengths and zero-length segments give start, and lengths at or past the
		// full length give end. Otherwise, for length 10 and arcLen 4, start is moved by 0.4 of
		// the end-minus-start difference.
		if( arcLen <= 0 || ShapeGeometry.isZero(fullLen) ) {
			result.setPreciseLocation(this.start);
		}
		else if(arcLen >= fullLen) {
			result.setPreciseLocation(this.end);
		}
		else {
			Dimension vector = end.getDifference(start);
			vector.scale(arcLen / fullLen);

			result.setPreciseLocation(this.start);
			result.translate(vector);
		}
	}

	@Override
	public double getArcLengthTo(PrecisionPoint point) {
		PrecisionPoint np = new PrecisionPoint();
		// A point off the line is measured at its projection, from start.
		projectPoint(np, point);

		double len = this.start.getDistance(np);
		return len;
	}

}
