/*
 * Models a circular arc by center, radius, start angle and signed sweep, both angles in degrees,
 * and implements the Shape operations on it: drawing into an SWT Path, hit testing with a
 * line-width tolerance, projecting a point onto the circle, and converting between distance along
 * the arc and points on it. containsPoint and getArcLengthTo both use angleBetween and
 * normalizeAngle, so both measure a point's angle the same way, in [0, 360) from the arc's lower
 * bound.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.AnyLogicCorePlugin;
import com.xj.anylogic.util.ErrorHandlingUtils;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;
import org.eclipse.swt.graphics.Path;

public class ArcShape implements Shape
{
	public double
		centerX, 
		centerY,
		radius,
		 
		 // measured in degrees
		startAngle,
		sweepAngle;
	
	/**
	 * Reference direction from which angleBetween measures the angle of a point around the center.
	 */
	private static Vector
		UNIT_X_AXIS = new Vector(1, 0);
	
	public ArcShape(double centerX, double centerY, double radius, double startAngle, double sweepAngle)
	{
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		
		this.startAngle = startAngle;
		this.sweepAngle = sweepAngle;
		
		// A NaN in any argument makes the sum NaN, so one test covers all five; the object is
		// still built and the problem is only logged.
		if( Double.isNaN(centerX + centerY + radius + startAngle + sweepAngle) )
		{
			ErrorHandlingUtils.log
			( 
				AnyLogicCorePlugin.getDefault(),
				new IllegalArgumentException( this.toString() )
			);
		}
	}
	
	public ArcShape(ArcShape s)
	{
		this( s.centerX, s.centerY, s.radius, s.startAngle, s.sweepAngle );
	}
	
	@Override
	public Object clone()
	{
		return new ArcShape(this);
	}
	
	@Override
	public void drawPart(Path p, double scale)
	{
		double
			x = this.centerX * scale,
			y = this.centerY * scale;
		
		float
			r_x = (float)( this.radius * scale ),
			r_y = (float)( this.radius * scale ),
			
			start = (float)this.startAngle,
			sweep = (float)this.sweepAngle;
		
		// Only center and radius are scaled; the angles pass through in degrees, and the rectangle
		// given is the circle's bounding box.
		p.addArc( (float)( x - r_x ), (float)( y - r_y ), 2 * r_x, 2 * r_y, start, sweep );
	}
	
	@Override
	public boolean containsPoint(double x, double y, double lineWidth)
	{
		x -= this.centerX;
		y -= this.centerY;
		
		Vector v = new Vector(x, y);
		
		double
			start, 
			end;
		
		// Orders the bounds so start is the lower angle; e.g. start 90, sweep -60 gives the range
		// 30 to 90.
		if( this.sweepAngle > 0 )
		{
			start = this.startAngle;
			end = this.startAngle + this.sweepAngle;
		}
		else
		{
			start = this.startAngle + this.sweepAngle;
			end = this.startAngle;
		}
		
		double 
			alpha = normalizeAngle( end - start ),
			
			// angle between vectors v and 'x-axis' vector
			angle = normalizeAngle( angleBetween(v, this.UNIT_X_AXIS) - start );
		
		// the point must lie in the ring between radius - lineWidth and radius + lineWidth
		
		double
			r_x = radius + lineWidth,
			r_y = radius + lineWidth,
					
			clb_r_x = Math.max(0d, radius - lineWidth),
			clb_r_y = Math.max(0d, radius - lineWidth);
		
		// With equal radii the two conic tests reduce to inner² <= x²+y² <= outer²; e.g. radius
		// 10, lineWidth 2 accepts distances 8 to 12. An inner radius clamped to 0 makes the last
		// test 0 >= 0, always true.
		return
		( 
			angle <= alpha 
			&& 
			Math.pow(r_x * x, 2) + Math.pow(r_y * y, 2) <= Math.pow( r_x * r_y, 2d )
			&&
			Math.pow(clb_r_x * x, 2) + Math.pow(clb_r_y * y, 2) >= Math.pow( clb_r_x * clb_r_y, 2d )
		);
	}
	
	private double angleBetween(Vector v1, Vector v2)
	{
		final double L1 = v1.getLength();
		final double L2 = v2.getLength();
		
		// A zero-length vector has no direction, so a point at the center gets angle 0.
		if( L1 * L2 == 0 )
		{
			return 0;
		}
		
		// The cross-product sign turns getAngle's unsigned result into a signed one, and negatives
		// are then wrapped into [0, 360).
		double 
			s = Math.signum( v1.getCrossProduct(v2) ),
			result = v1.getAngle(v2);
	
		if( s != 0 ) // getCrossProduct returns 0 for parallel vectors
		{
			result *= s;
		}
	
		if( result < 0 )
		{
			result += 360;
		}
		
		return result;
	}
	
	private double normalizeAngle(double alpha)
	{
		final double y = 360;
		
		// Java's % keeps the sign of the dividend, so -30 % 360 is -30, which is then shifted to
		// 330.
		double strippedAlpha = alpha % y;
		if (strippedAlpha < 0)
		{
			strippedAlpha += y;
		}
		
		return strippedAlpha;
	}

	@Override
	public String toString()
	{
		return String.format
		(
			"Arc(%.2f; %.2f), r=%.2f, s=%.2f, a=%.2f", 
			this.centerX, this.centerY, this.radius, this.startAngle, this.sweepAngle
		);
	}
	
	/**
	 * Works only for the circle arcs
	 */
	@Override
	public void projectPoint(PrecisionPoint result, PrecisionPoint point)
	{
		double
			dx = point.preciseX() - this.centerX,
			dy = point.preciseY() - this.centerY;
		
		// A point at the center has no direction, so scale 0 returns the center itself.
		double 
			k = Math.sqrt(dx * dx + dy * dy),
			scale = ShapeGeometry.isZero(k) ? 0 : this.radius / k;
		
		
		result.setPreciseLocation
		(
			this.centerX + dx * scale,
			this.centerY + dy * scale
		);
	}

	/**
	 * Calculates positive length
	 */
	@Override
	public double getArcLength()
	{
		// e.g. radius 10, sweep -90 gives 10·90·π/180 ≈ 15.71.
		return Math.abs
		( 
			this.radius * this.sweepAngle * Math.PI / 180 
		);
	}

	/**
	 * Positions outside [0, length] are clamped to the arc start or end
	 */
	@Override
	public void getPointAt(PrecisionPoint result, double position)
	{
		double
			angle = 0;
		
		double 
			L = this.getArcLength();
		
		// Position maps proportionally onto the sweep; e.g. radius 10, start 0, sweep 90, position
		// 7.85 of L ≈ 15.71 gives 45°. A zero-length arc falls back to the start angle, which
		// avoids dividing by zero.
		if (position <= 0 || ShapeGeometry.isZero(L))
		{
			angle = this.startAngle;
		}
		else if (position >= L)
		{
			angle = this.startAngle + this.sweepAngle;
		}
		else
		{
			// linear approximation of shape point coordinates
			angle = this.startAngle + this.sweepAngle * position / L;
		}
		
		angle *= Math.PI / 180;
		
		// The sine term is subtracted, so growing angles move toward smaller y.
		result.setPreciseLocation
		( 
			this.radius * Math.cos( angle ) + this.centerX,
			-this.radius * Math.sin( angle ) + this.centerY
		);
	}

	@Override
	public double getArcLengthTo(PrecisionPoint projectedPoint)
	{
		// A zero sweep is a zero-length arc, so every point lies at distance 0.
		if ( ShapeGeometry.isZero( this.sweepAngle ) )
		{
			return 0;
		}
		
		PrecisionPoint
			projection = new PrecisionPoint();
		
		this.projectPoint(projection, projectedPoint);
		
		Vector
			v = new Vector
			( 
				projection.preciseX() - this.centerX, 
				projection.preciseY() - this.centerY 
			);

		double 
			alpha = this.angleBetween(v, this.UNIT_X_AXIS);
		
		// start < end, chosen by the sign of sweepAngle 
		
		double
			start, 
			end;
		
		if( this.sweepAngle > 0 )
		{
			start = this.startAngle;
			end = this.startAngle + this.sweepAngle;
		}
		else
		{
			start = this.startAngle + this.sweepAngle;
			end = this.startAngle;
		}		
		
		// angle of arc
		double 
			sweep = normalizeAngle( end - start );
		
		double 
			pa = normalizeAngle
			(
				// angle of the projection measured from start
				alpha - start
			);
		
		// For a negative sweep the arc starts at its upper bound, so distance is measured back
		// from there; e.g. start 90, sweep -90, a point at 30° gives pa 30 and length
		// radius·60·π/180.
		if( this.sweepAngle > 0 )
		{	
			// arc length for angle pa given in degrees
			return Math.abs( this.radius * pa * Math.PI / 180 );
		}
		else
		{
			// negative sweep: measure back from the arc end
			return Math.abs( this.radius * (sweep - pa) * Math.PI / 180 );
		}
	}
}
