/*
 * Geometry helpers for flows in a diagram. They measure how far a flow end must stop short of the
 * element it touches, either along a straight direction or along a circular arc. They also snap a
 * flow's first and last points onto the positions of the elements they connect, and can rotate
 * packed coordinate arrays. For these lookups a shadow stands in for its parent. Flow points are
 * stored relative to the flow's own x and y, so snapping converts to absolute coordinates and
 * back, truncating to int each time.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.connections.EmbeddedConnectableReference;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.IConnectable;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.graphical.variables.PlainVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;

public class FlowPointUtils {

	// --- bounds ---
	
	public static double getDistanceToBounds(IConnectable source, float alpha) {
		// A shadow is measured as its parent element. Fixed-size elements return half their
		// default size; for example, an auxiliary variable gives 14 / 2 = 7.
		if (source instanceof Shadow) {
			source = (IConnectable) ((AbstractModelElement)source).getParent();
		}		
		if (source instanceof AuxVariable) {
			return SizeConstants.AUX_VARIABLE_SIZE / 2d;
		} 		
		else if (source instanceof Parameter) {
			return SizeConstants.PARAMETER_SIZE / 2d;
		}
		else if (source instanceof PlainVariable) {
			return SizeConstants.MODEL_ELEMENT_SIZE / 2d;
		} 
		else if (source instanceof StockVariable) {
			// Distance from the centre of a w by h rectangle to its border along direction alpha.
			// When h|cos| > w|sin|, the ray leaves through a left or right side; otherwise it
			// leaves through the top or bottom. For w = 40 and h = 20, alpha 0 gives 20 and alpha
			// 90 gives 10. The result is truncated to a whole number.
			double w = ((StockVariable)source).getWidth();
			double h = ((StockVariable)source).getHeight();
			double sin = Math.sin(Math.toRadians(alpha));
			double cos = Math.cos(Math.toRadians(alpha));
			if (h * Math.abs(cos) > w * Math.abs(sin)) {
				return (int) Math.abs(0.5 * w / cos);
			} else {
				return (int) Math.abs(0.5 * h / sin);
			}
		}
		else if (source instanceof Flow) {
			return 12.0;
		}
		// Any other connectable type gets no offset.
		return 0;
	}

	/**
	 * For a stock, or a shadow of a stock, (x1, y1) is treated as the centre of a circle passing
	 * through the stock's centre. The method returns the distance from the stock's centre to the
	 * point where that circle crosses the stock's rectangle. Every other element falls back to the
	 * straight-line distance with alpha 0.
	 */
	public static double getCurvedDistanceToBounds(IConnectable iSource, double x1, double y1, double alpha) {
		AbstractGraphicalElement source = (AbstractGraphicalElement)iSource;
		double x2 = 0;
		double y2 = 0;

		// end bounds
		if (iSource instanceof StockVariable || (iSource instanceof Shadow && ((AbstractGraphicalElement)iSource).getParent() instanceof StockVariable)) {
			x2 = source.getX();
			y2 = source.getY();
			double x3 = x2 - x1;
			double y3 = y2 - y1;
			StockVariable stock = iSource instanceof Shadow ? (StockVariable)source.getParent() : (StockVariable)iSource;
			double w2 = stock.getWidth() / 2.0;
			double h2 = stock.getHeight() / 2.0;
			// Values are relative to (x1, y1). d2 is the squared radius; x4..x5 and y4..y5 are the
			// rectangle's horizontal and vertical extents.
			double d2 = x3 * x3 + y3 * y3;
			double x4 = x3 - w2;
			double x5 = x3 + w2;
			double y4 = y3 - h2;
			double y5 = y3 + h2;
			// The sign of alpha sets the direction in which sides are visited. Only three of the
			// four sides are tested.
			boolean cycle = alpha > 0;
			for (int i = 0; i < 3; i++) {
				// pick the side to test, starting from the quadrant of the offset
				int s = 0;
				if (x3 > 0) {
					s = y3 > 0 ? 2 : 1;
				} else {
					s = y3 > 0 ? 3 : 0;
				}
				if (cycle) {
					s = (3 - i + s) % 4;
				} else {
					s = (i + s) % 4;
				}
				double w;
				switch (s) {
					case 0: // top
						// w is where the circle meets the edge line. It is NaN when the circle
						// does not reach that line, and then the side is skipped. Both symmetric
						// crossings are tried, and the returned value is the distance from the
						// rectangle's centre to the crossing.
						w = Math.sqrt(d2 - y4 * y4) * (x3 < 0 ? -1 : 1);
						if (!Double.isNaN(w)) {
							if (x4 <= w && w <= x5) {
								return Math.hypot(x3 - w, h2);
							}
							else if (x4 <= -w && -w <= x5) {
								return Math.hypot(x3 + w, h2);
							}
						}
						break;
					case 1: // right
						w = Math.sqrt(d2 - x5 * x5) * (y3 < 0 ? -1 : 1);
						if (!Double.isNaN(w)) {
							if (y4 <= w && w <= y5) {
								return Math.hypot(w2, y3 - w);
							}
							else if (y4 <= -w && -w <= y5) {
								return Math.hypot(w2, y3 + w);
							}
						}
						break;	
					case 2: // bottom
						w = Math.sqrt(d2 - y5 * y5) * (x3 < 0 ? -1 : 1);
						if (!Double.isNaN(w)) {
							if (x4 <= w && w <= x5) {
								return Math.hypot(x3 - w, h2);
							}
							else if (x4 <= -w && -w <= x5) {
								return Math.hypot(x3 + w, h2);
							}
						}
						break;
					case 3: // left
						w = Math.sqrt(d2 - x4 * x4) * (y3 < 0 ? -1 : 1);
						if (!Double.isNaN(w)) {
							if (y4 <= w && w <= y5) {
								return Math.hypot(w2, y3 - w);
							}
							else if(y4 <= -w && -w <= y5) {
								return Math.hypot(w2, y3 + w);
							}
						}
						break;
				}
			}
			// Fallback when no tested side yields a crossing.
			return 10.0;
		}
		else {
			if (iSource instanceof Shadow) {
				iSource = (IConnectable) source.getParent();
			}
			return getDistanceToBounds(iSource, 0);
		}
	}
	
// --- findPoint ---		
	
	public static Point getPoint(Flow flow, Point result, int index, PointList points) {
		// Only the first and last indices are snapped, to the source and target respectively;
		// inner points are returned as stored. A missing source or target also leaves its point
		// unchanged.
		points.getPoint(result, index);
		if (index == 0) {
			if (flow.getSource() != null) {
				result.translate((int)flow.getX(), (int)flow.getY());
				findConnectablePoint(flow.getSource(), result);
				result.translate((int)-flow.getX(), (int)-flow.getY());
			}
			
		}
		else if (index == points.size() - 1) {
			if (flow.getTarget() != null) {
				result.translate((int)flow.getX(), (int)flow.getY());
				findConnectablePoint(flow.getTarget(), result);
				result.translate((int)-flow.getX(), (int)-flow.getY());
			}			
		}
		return result;
	}

	/**
	 * Overwrites point with the absolute connection position of endPoint. Simple elements use
	 * their own x and y, a flow uses its valve point, and any other type leaves point as given.
	 */
	public static void findConnectablePoint(IConnectable endPoint, Point point) {
		if (endPoint instanceof Port || 
				endPoint instanceof EntryPoint ||
				endPoint instanceof StockVariable ||
				endPoint instanceof AuxVariable ||
				endPoint instanceof Parameter ||
				endPoint instanceof PlainVariable ||
				endPoint instanceof Shadow) 
		{
			AbstractGraphicalElement ge = (AbstractGraphicalElement)endPoint;
			point.x = (int)ge.getX();
			point.y = (int)ge.getY();
		}
		else if (endPoint instanceof Flow) {
			findValvePoint((Flow)endPoint, point);
		}
		else if (endPoint instanceof EmbeddedConnectableReference) {
			EmbeddedConnectableReference connectableReference = (EmbeddedConnectableReference)endPoint;
			EmbeddedObject embedded = connectableReference.getEmbeddedObject();
			// When the icon origin is known, the inner item's position is found recursively. It is
			// then shifted by the embedded object's position minus point's coordinates taken
			// before the recursion.
			if (connectableReference.isResolved() && embedded.getAocReference().isResolved()) {
				ActiveObjectClass aoc = (ActiveObjectClass)embedded.getAocReference().getClassElement();
				Point direction = ShapeGeometry.getIconOrigin(aoc, point);
				Point offset;
				if (direction == null) {
					point.setLocation((int)embedded.getX(), (int)embedded.getY());
				} else {
					offset = new Point((int)embedded.getX() - point.x, (int)embedded.getY() - point.y);
					findConnectablePoint(((EmbeddedConnectableReference)endPoint).getItem(), point);
					point.translate(offset);
				}
			} else {
				// An unresolved reference is reported on standard error and falls back to the
				// embedded object's own position.
				System.err.println(".findConnectablePoint: Reference is not resolved");
				point.setLocation((int)embedded.getX(), (int)embedded.getY());
			}
		}
	}

	static void findValvePoint(Flow flow, Point p) {
		// The valve point is read from the flow's relative point list and moved into absolute
		// coordinates.
		flow.getPointList().getPoint(p, flow.getValveIndex());
		p.translate((int)flow.getX(), (int)flow.getY());
	}

	// --- rotation---

	// Rotates the (x, y) pairs in vertices by alpha degrees around (cx, cy)
	public static void rotatePoints(double[] vertices, float alpha, double cx, double cy) {
		// vertices holds interleaved x and y values, so its length must be even. A zero angle
		// skips the trigonometry entirely.
		if (alpha == 0) return;
		for (int i = 0; i < vertices.length; i += 2) {
			double x = vertices[i] - cx;
			double y = vertices[i + 1] - cy;
			// Works in polar form around (cx, cy): with alpha 90, the point (cx + 1, cy) becomes
			// (cx, cy + 1), up to rounding.
			double a = Math.atan2(y, x) + Math.toRadians(alpha);
			double r = Math.sqrt(x * x + y * y);
			vertices[i] = cx + r * Math.cos(a);
			vertices[i + 1] = cy + r * Math.sin(a);
		}
	}
	
}
