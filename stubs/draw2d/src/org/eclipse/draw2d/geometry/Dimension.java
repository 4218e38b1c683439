// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

public class Dimension {
	public int width;
	public int height;

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public double preciseWidth() {
		return width;
	}

	public double preciseHeight() {
		return height;
	}

	public Dimension getCopy() {
		return new Dimension(width, height);
	}

	public Dimension negate() {
		width = -width;
		height = -height;
		return this;
	}

	public Dimension scale(double factor) {
		width = Point.fl(width * factor);
		height = Point.fl(height * factor);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Dimension && ((Dimension) o).preciseWidth() == preciseWidth()
				&& ((Dimension) o).preciseHeight() == preciseHeight();
	}

	@Override
	public int hashCode() {
		return width * 31 + height;
	}

	@Override
	public String toString() {
		return "Dimension(" + preciseWidth() + ", " + preciseHeight() + ")";
	}
}
