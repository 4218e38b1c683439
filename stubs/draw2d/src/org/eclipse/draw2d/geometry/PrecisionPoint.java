// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

/** Point with double coordinates; x and y hold floor(v + 1e-9), and a direct write to them wins. */
public class PrecisionPoint extends Point {
	private double px;
	private double py;

	public PrecisionPoint() {
	}

	public PrecisionPoint(Point p) {
		this(p.preciseX(), p.preciseY());
	}

	public PrecisionPoint(int x, int y) {
		this((double) x, (double) y);
	}

	public PrecisionPoint(double x, double y) {
		setPreciseLocation(x, y);
	}

	@Override
	public double preciseX() {
		return x == fl(px) ? px : x;
	}

	@Override
	public double preciseY() {
		return y == fl(py) ? py : y;
	}

	public PrecisionPoint setPreciseX(double v) {
		px = v;
		x = fl(v);
		return this;
	}

	public PrecisionPoint setPreciseY(double v) {
		py = v;
		y = fl(v);
		return this;
	}

	public PrecisionPoint setPreciseLocation(double x, double y) {
		return setPreciseX(x).setPreciseY(y);
	}

	public PrecisionPoint setPreciseLocation(PrecisionPoint p) {
		return setPreciseLocation(p.preciseX(), p.preciseY());
	}

	@Override
	public PrecisionPoint setLocation(int x, int y) {
		return setPreciseLocation(x, y);
	}

	@Override
	public PrecisionPoint translate(double dx, double dy) {
		return setPreciseLocation(preciseX() + dx, preciseY() + dy);
	}

	public PrecisionPoint translate(Dimension d) {
		return translate(d.preciseWidth(), d.preciseHeight());
	}

	/** this - p */
	public PrecisionDimension getDifference(Point p) {
		return new PrecisionDimension(preciseX() - p.preciseX(), preciseY() - p.preciseY());
	}
}
