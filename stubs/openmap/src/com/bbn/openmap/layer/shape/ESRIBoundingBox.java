// A small stand-in for OpenMap's shape-file bounding box, written from this project's calls
// (GISUtils reads min and max; null when the file holds no shapes).
package com.bbn.openmap.layer.shape;

import java.awt.geom.Point2D;

public class ESRIBoundingBox {
	public Point2D.Double min;
	public Point2D.Double max;
}
