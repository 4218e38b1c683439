// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

import java.awt.geom.Line2D;

public class Geometry {
	/** True when segment (ux1,uy1)-(ux2,uy2) meets segment (vx1,vy1)-(vx2,vy2), touching included. */
	public static boolean linesIntersect(int ux1, int uy1, int ux2, int uy2, int vx1, int vy1, int vx2, int vy2) {
		return Line2D.linesIntersect(ux1, uy1, ux2, uy2, vx1, vy1, vx2, vy2);
	}

	/** Even-odd test of the closed polygon through the points of list. */
	public static boolean polygonContainsPoint(PointList list, int x, int y) {
		boolean inside = false;
		int n = list.size();
		for (int i = 0, j = n - 1; i < n; j = i++) {
			Point a = list.getPoint(i);
			Point b = list.getPoint(j);
			double ax = a.preciseX(), ay = a.preciseY(), bx = b.preciseX(), by = b.preciseY();
			if ((ay > y) != (by > y) && x < ax + (bx - ax) * (y - ay) / (by - ay))
				inside = !inside;
		}
		return inside;
	}
}
