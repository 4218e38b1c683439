// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

/** Integer point; translations floor, distances use the precise values. */
public class Point {
	public static final Point SINGLETON = new Point();

	public int x;
	public int y;

	public Point() {
	}

	public Point(Point p) {
		this(p.x, p.y);
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	static int fl(double v) {
		return (int) Math.floor(v + 1e-9);
	}

	public double preciseX() {
		return x;
	}

	public double preciseY() {
		return y;
	}

	public Point setLocation(int x, int y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Point translate(double dx, double dy) {
		x = fl(x + dx);
		y = fl(y + dy);
		return this;
	}

	public Point translate(int dx, int dy) {
		return translate((double) dx, (double) dy);
	}

	public Point translate(Point p) {
		return translate(p.preciseX(), p.preciseY());
	}

	public double getDistance(Point p) {
		return Math.hypot(p.preciseX() - preciseX(), p.preciseY() - preciseY());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Point && ((Point) o).preciseX() == preciseX() && ((Point) o).preciseY() == preciseY();
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

	@Override
	public String toString() {
		return "Point(" + preciseX() + ", " + preciseY() + ")";
	}
}
