// A small stand-in for OpenMap's projection factory, written from this project's calls
// (GISUtils makes Mercator projections only).
package com.bbn.openmap.proj;

import com.bbn.openmap.LatLonPoint;

public class ProjectionFactory {

	public static Projection makeProjection(Class<?> projClass, float centerLat, float centerLon, float scale,
			int width, int height) {
		if (projClass != Mercator.class)
			throw new IllegalArgumentException("Unsupported projection: " + projClass);
		return new Mercator(new LatLonPoint(centerLat, centerLon), scale, width, height);
	}
}
