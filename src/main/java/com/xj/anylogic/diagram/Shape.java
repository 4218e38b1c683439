package com.xj.anylogic.diagram;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.swt.graphics.Path;

/**
 * Piece of a diagram outline. Positions and lengths share the units of the shape's coordinates.
 */
public interface Shape
{
	/**
	 * Appends this shape to p with coordinates multiplied by scale.
	 */
	public void drawPart(Path p, double scale);
	/**
	 * Checks whether the given point lies on the shape, with lineWidth as the allowed tolerance.
	 */
	boolean containsPoint(double x, double y, double lineWidth);
	
	/**
	 * Returns a point on this shape that's closest to a given point. Result is returned
	 * via passed object (result).
	 */
	void projectPoint( PrecisionPoint result, PrecisionPoint projectedPoint );
	
	/**
	 * Length of the shape from its start point to its end point
	 */
	double getArcLength();
	
	/**
	 * Finds a point on a shape, the distance to which along the shape is equal to specified.
	 * Result is returned via passed object (result).
	 */
	void getPointAt( PrecisionPoint result, double distance );
	
	/**
	 * Distance (along the shape controlled by this Shape object) 
	 * from start point to the given point
	 */
	double getArcLengthTo( PrecisionPoint projectedPoint );
}
