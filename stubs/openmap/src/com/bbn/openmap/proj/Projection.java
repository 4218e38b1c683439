// A small stand-in for OpenMap's map projection, written from this project's calls
// (GISUtils reads the scale limits; ProjMath fits a box into the canvas).
package com.bbn.openmap.proj;

import com.bbn.openmap.LatLonPoint;

import java.awt.geom.Point2D;

public interface Projection {

	/** Smallest scale denominator (most zoomed in). */
	float getMinScale();

	/** Largest scale denominator (the whole world across the canvas width). */
	float getMaxScale();

	int getWidth();

	int getHeight();

	/** Ground metres east and north of the projection centre (longitudes are not wrapped). */
	Point2D.Double forwardMetres(LatLonPoint p);
}
