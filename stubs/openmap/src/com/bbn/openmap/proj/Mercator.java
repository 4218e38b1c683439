// A small stand-in for OpenMap's Mercator projection, written from this project's calls
// (GISUtils): spherical Mercator, x = R * lon, y = R * ln(tan(pi/4 + lat/2)), both in radians,
// with the map drawn at 72 pixels per inch.
package com.bbn.openmap.proj;

import com.bbn.openmap.LatLonPoint;

import java.awt.geom.Point2D;

public class Mercator implements Projection {
	static final double EARTH_RADIUS = 6378137.0;
	static final double PIXELS_PER_METRE = 72 / 0.0254;
	/** Mercator y grows without bound at the poles; latitudes are cut here (a square world map). */
	static final double MAX_LATITUDE = 85.05112877980659;
	private static final float MIN_SCALE = 1;

	private final LatLonPoint center;
	private final int width;
	private final int height;

	/** The scale the projection is made with is not read back by this project. */
	public Mercator(LatLonPoint center, float scale, int width, int height) {
		this.center = center;
		this.width = width;
		this.height = height;
	}

	@Override
	public float getMinScale() {
		return MIN_SCALE;
	}

	@Override
	public float getMaxScale() {
		return (float) Math.max(MIN_SCALE, 2 * Math.PI * EARTH_RADIUS * PIXELS_PER_METRE / Math.max(1, width));
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Point2D.Double forwardMetres(LatLonPoint p) {
		return new Point2D.Double(EARTH_RADIUS * Math.toRadians(p.getLongitude() - center.getLongitude()),
				y(p.getLatitude()) - y(center.getLatitude()));
	}

	private static double y(double lat) {
		double phi = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat)));
		return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + phi / 2));
	}
}
