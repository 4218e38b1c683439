/*
 * Joins two arc shapes into one path that acts as a single Shape. A point hits the path if it hits
 * either arc, and the path's length is the sum of both arc lengths. Positions measured along the
 * path go to the first arc up to its length, then to the second arc with that length subtracted.
 * projectPoint and getArcLengthTo share two scratch points stored as fields, so each call
 * overwrites the values left by the previous one.
 */
package com.xj.anylogic.diagram;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.swt.graphics.Path;

/**
 * Class combining two ArcShapes.
 *
 */
public class CompositeConnectorPath implements Shape {
	/**
	 * Tolerance that projectPoint uses to check that the first arc's projected point lies on that
	 * arc. containsPoint ignores it and uses its own parameter of the same name.
	 */
	public static double tolerance = 3;
	
	ArcShape first;
	ArcShape second;
	
	/**
	 * Construct an instance of this class with the given ArcShapes
	 * @param first
	 * @param second
	 */
	public CompositeConnectorPath(ArcShape first, ArcShape second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean containsPoint(double x, double y, double tolerance) {
		boolean containsFirst = first.containsPoint(x, y, tolerance);
		return containsFirst || second.containsPoint(x, y, tolerance);
	}

	public ArcShape getFirst() {
		return first;
	}

	public ArcShape getSecond() {
		return second;
	}

	/**
	 * Keeps the first arc's point only when it is no farther from result than the second arc's
	 * point and still lies on the first arc within the static tolerance. Otherwise the second
	 * arc's point is written into source, so ties go to the first arc.
	 */
	@Override
	public void projectPoint(PrecisionPoint source, PrecisionPoint result) {
		first.projectPoint(firstPoint, result);
		second.projectPoint(secondPoint, result);
		if (firstPoint.getDistance(result) <= secondPoint.getDistance(result) && first.containsPoint(firstPoint.preciseX(), firstPoint.preciseY(), tolerance)) {
			source.setPreciseLocation(firstPoint);
		} else {
			source.setPreciseLocation(secondPoint);
		}
	}

	@Override
	public Object clone() {
		return new CompositeConnectorPath(new ArcShape(first), new ArcShape(second));
	}
	
	@Override
	public String toString() {
		return "[" + first + ";  " + second + "]";
	}

	@Override
	public double getArcLength() {
		return first.getArcLength() + second.getArcLength();
	}

	/**
	 * Treats t as a distance along the combined path. With a first arc of length 10, t = 4 reads
	 * the first arc at 4, and t = 14 reads the second arc at 4. The boundary value t = 10 stays on
	 * the first arc.
	 */
	@Override
	public void getPointAt(PrecisionPoint result, double t) {
		double firstArcLength = first.getArcLength();
		if (t <= firstArcLength) {
			first.getPointAt(result, t);
		} else {
			second.getPointAt(result, t - firstArcLength);
		}		
	}

	/**
	 * Uses the arc whose projected point is strictly nearer p. On a tie the second arc wins, and
	 * the whole length of the first arc is added.
	 */
	@Override
	public double getArcLengthTo(PrecisionPoint p) {
		first.projectPoint(firstPoint, p);
		second.projectPoint(secondPoint, p);
		if (firstPoint.getDistance(p) < secondPoint.getDistance(p)) {
			return first.getArcLengthTo(p);
		}
		return first.getArcLength() + second.getArcLengthTo(p);
	}
	
	/**
	 * Appends the first arc and then the second to the same path, passing the same t0 to each.
	 */
	@Override
	public void drawPart(Path path, double t0) {
		first.drawPart(path, t0);	
		second.drawPart(path, t0);
	}
	
	/**
	 * Scratch points for projectPoint and getArcLengthTo; they hold meaningful values only within
	 * a single call.
	 */
	PrecisionPoint firstPoint = new PrecisionPoint();
	PrecisionPoint secondPoint = new PrecisionPoint();
}
