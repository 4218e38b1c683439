// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

/** Double 2D vector; angles in degrees. */
public class Vector {
	public double x;
	public double y;

	public Vector(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Vector(PrecisionPoint p) {
		this(p.preciseX(), p.preciseY());
	}

	/** from a to b: b - a */
	public Vector(PrecisionPoint a, PrecisionPoint b) {
		this(b.preciseX() - a.preciseX(), b.preciseY() - a.preciseY());
	}

	public double getLength() {
		return Math.hypot(x, y);
	}

	public double getDotProduct(Vector v) {
		return x * v.x + y * v.y;
	}

	/** x * v.y - y * v.x */
	public double getCrossProduct(Vector v) {
		return x * v.y - y * v.x;
	}

	/** Unsigned angle to v, in degrees from 0 to 180. */
	public double getAngle(Vector v) {
		double cos = getDotProduct(v) / (getLength() * v.getLength());
		return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
	}

	public PrecisionPoint toPoint() {
		return new PrecisionPoint(x, y);
	}

	@Override
	public String toString() {
		return "Vector(" + x + ", " + y + ")";
	}
}
