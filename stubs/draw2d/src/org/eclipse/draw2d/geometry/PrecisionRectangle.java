// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

/** Rectangle built from double bounds; its int edges are the floors of the precise edges. */
public class PrecisionRectangle extends Rectangle {
	public PrecisionRectangle(double x, double y, double width, double height) {
		super(Point.fl(x), Point.fl(y), Point.fl(x + width) - Point.fl(x), Point.fl(y + height) - Point.fl(y));
	}
}
