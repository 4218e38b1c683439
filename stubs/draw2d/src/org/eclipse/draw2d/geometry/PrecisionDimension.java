// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

/** Dimension with double sizes; width and height hold floor(v + 1e-9), and a direct write to them wins. */
public class PrecisionDimension extends Dimension {
	private double pw;
	private double ph;

	public PrecisionDimension() {
		super(0, 0);
	}

	public PrecisionDimension(double width, double height) {
		super(0, 0);
		setPreciseSize(width, height);
	}

	@Override
	public double preciseWidth() {
		return width == Point.fl(pw) ? pw : width;
	}

	@Override
	public double preciseHeight() {
		return height == Point.fl(ph) ? ph : height;
	}

	public PrecisionDimension setPreciseWidth(double w) {
		pw = w;
		width = Point.fl(w);
		return this;
	}

	public PrecisionDimension setPreciseHeight(double h) {
		ph = h;
		height = Point.fl(h);
		return this;
	}

	public PrecisionDimension setPreciseSize(double w, double h) {
		return setPreciseWidth(w).setPreciseHeight(h);
	}

	@Override
	public PrecisionDimension getCopy() {
		return new PrecisionDimension(preciseWidth(), preciseHeight());
	}

	@Override
	public PrecisionDimension negate() {
		return setPreciseSize(-preciseWidth(), -preciseHeight());
	}

	@Override
	public PrecisionDimension scale(double factor) {
		return setPreciseSize(preciseWidth() * factor, preciseHeight() * factor);
	}
}
