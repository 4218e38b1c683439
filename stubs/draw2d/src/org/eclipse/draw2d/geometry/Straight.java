// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

/** Infinite line through two points. */
public class Straight {
	private final Vector start;
	private final Vector direction;

	public Straight(PrecisionPoint a, PrecisionPoint b) {
		start = new Vector(a);
		direction = new Vector(a, b);
	}

	/** Foot of the perpendicular from v onto the line (the start point when both points coincide). */
	public Vector getProjection(Vector v) {
		double len2 = direction.getDotProduct(direction);
		double t = len2 == 0 ? 0 : new Vector(v.x - start.x, v.y - start.y).getDotProduct(direction) / len2;
		return new Vector(start.x + t * direction.x, start.y + t * direction.y);
	}
}
