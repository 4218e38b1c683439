// A small stand-in for OpenMap's projection maths, written from this project's calls
// (GISUtils.getScale).
package com.bbn.openmap.proj;

import com.bbn.openmap.LatLonPoint;

import java.awt.geom.Point2D;

public class ProjMath {

	/**
	 * The scale denominator at which the box from upper-left (north-west) to lower-right
	 * (south-east) just fits the projection's canvas, within the projection's scale limits. A box
	 * whose east is left of its west crosses the antimeridian.
	 */
	public static double getScale(LatLonPoint upperLeft, LatLonPoint lowerRight, Projection proj) {
		double span = lowerRight.getLongitude() - upperLeft.getLongitude();
		if (span < 0)
			span += 360;
		Point2D.Double a = proj.forwardMetres(upperLeft);
		Point2D.Double b = proj.forwardMetres(new LatLonPoint(lowerRight.getLatitude(), upperLeft.getLongitude() + span));
		double scale = Math.max((b.x - a.x) / Math.max(1, proj.getWidth()), (a.y - b.y) / Math.max(1, proj.getHeight()))
				* Mercator.PIXELS_PER_METRE;
		return Math.max(proj.getMinScale(), Math.min(proj.getMaxScale(), scale));
	}
}
