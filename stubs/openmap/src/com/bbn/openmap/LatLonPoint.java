// A small stand-in for OpenMap's latitude/longitude point (decimal degrees), written from this
// project's calls (objectmodel/elements/util/GISUtils).
package com.bbn.openmap;

public class LatLonPoint {
	private final double lat;
	private final double lon;

	public LatLonPoint(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lon;
	}
}
