/*
 * Geometry helpers for diagram elements. They pick the closest pair among elements and their
 * shadows, bend a link through a dragged point, and turn local coordinates into absolute ones
 * through nested groups and icon origins. They also test near-collinearity and build storage and
 * rectangle corners. Coordinates passed as double arrays are interleaved x,y pairs, and
 * rotatePoints and translatePoints change them in place.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.AbstractModelElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.IContainer;
import com.xj.anylogic.objectmodel.elements.graphical.AbstractGraphicalElement;
import com.xj.anylogic.objectmodel.elements.graphical.EmbeddedObject;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractPolygonMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.AbstractRectangleMarkup;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleWall;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageTypeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.ports.Port;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.AbstractShape;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.variables.FlowAuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.IShadowable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Shadow;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.util.Collection;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.Vector;

public class ShapeGeometry {

	/**
	 * Tolerance isZero uses for cross and dot products; the comparison is strict, so exactly
	 * EPSILON does not count as zero.
	 */
	public static final double EPSILON = 0.000001;
	
	/**
	 * isCrossing passes this as its angle tolerance; it is about 0.01745, almost equal to one
	 * degree in radians.
	 */
	public static final double SIN_1_DEGREE = Math.sin(Math.PI / 180);
	
	// the anchor point is the element location, except for flows
	private static double getAnchorX(AbstractGraphicalElement el) {
		if (el instanceof Flow) {
			// for a flow the anchor is taken from its bend point or the middle of its segment
			Flow flow = (Flow) el;
			// Needs at least two points. With three or more, the second point is added as an
			// offset to the location. With exactly two, half the difference of the first two is
			// added, using int division: points (0,0) and (41,20) at location (100,50) give anchor
			// (120,60).
			if (flow.getPointList().size() > 2) {
				return el.getX() + flow.getPointList().getPoint(1).x;	
			}
			else {
				return el.getX() + (flow.getPointList().getPoint(1).x - flow.getPointList().getPoint(0).x) / 2;				
			}
		}
		return el.getX();
	}

	// the anchor point is the element location, except for flows
	private static double getAnchorY(AbstractGraphicalElement el) {
		if (el instanceof Flow) {
			// for a flow the anchor is taken from its bend point or the middle of its segment
			Flow flow = (Flow) el;
			// Y counterpart of getAnchorX; both must follow the same rule, or distances mix two
			// anchor definitions.
			if (flow.getPointList().size() > 2) {
				return el.getY() + flow.getPointList().getPoint(1).y;	
			}
			else {
				return el.getY() + (flow.getPointList().getPoint(1).y - flow.getPointList().getPoint(0).y) / 2;				
			}
		}
		return el.getY();
	}
	
	/**
	 * Finds nearest pair among pairs (firstOriginal, secondOriginal),
	 * (firstOriginal, secondShadow), (firstShadow, secondOriginal), 
	 * (firstShadow, secondShadow). If there is no shadow in one or two figures, original
	 * figures are considered nearest. assign to array result as first elt firstOriginal or its shadow,
	 * and as second elt secondOriginal or its shadow 
	 */
	public static void findClosestPair(AbstractGraphicalElement firstOriginal, 
			AbstractGraphicalElement secondOriginal, AbstractGraphicalElement[] result) { 
		// The originals' distance is the starting best, so a shadow pair replaces it only when
		// strictly closer; on a tie the pair found earlier is kept.
		double minDistance = Math.hypot(getAnchorX(firstOriginal) - getAnchorX(secondOriginal), getAnchorY(firstOriginal) - getAnchorY(secondOriginal));
		AbstractGraphicalElement firstRes = firstOriginal;
		AbstractGraphicalElement secondRes = secondOriginal;
		double distance;
		// If the first element is shadowable, its original is tried against each second shadow,
		// then every first shadow against the second original and each second shadow. With m and n
		// shadows, that is 1 + n + m + m·n distances.
		if (firstOriginal instanceof IShadowable) {
			if (secondOriginal instanceof IShadowable) {
				// original - shadow
				for (Shadow secondShadow : ((IShadowable) secondOriginal).getShadows()) {
					distance = Math.hypot(getAnchorX(firstOriginal) - getAnchorX(secondShadow), getAnchorY(firstOriginal) - getAnchorY(secondShadow));
					if (distance < minDistance) {
						minDistance = distance;
						firstRes = firstOriginal;
						secondRes = secondShadow;
					}
				}
			}
			// shadow - original
			for (Shadow firstShadow : ((IShadowable) firstOriginal).getShadows()) {
				distance = Math.hypot(getAnchorX(firstShadow) - getAnchorX(secondOriginal), getAnchorY(firstShadow) - getAnchorY(secondOriginal));
				if (distance < minDistance) {
					minDistance = distance;
					firstRes = firstShadow;
					secondRes = secondOriginal;
				}
				if (secondOriginal instanceof IShadowable) {
					for (Shadow secondShadow : ((IShadowable) secondOriginal).getShadows()) {
						// shadow - shadow
						distance = Math.hypot(getAnchorX(firstShadow) - getAnchorX(secondShadow), getAnchorY(firstShadow) - getAnchorY(secondShadow));
						if (distance < minDistance) {
							minDistance = distance;
							firstRes = firstShadow;
							secondRes = secondShadow;
						}
					}
				}
			}
		}
		else if (secondOriginal instanceof IShadowable) {
			for (Shadow secondShadow : ((IShadowable) secondOriginal).getShadows()) {
				distance = Math.hypot(getAnchorX(firstOriginal) - getAnchorX(secondShadow), getAnchorY(firstOriginal) - getAnchorY(secondShadow));
				if (distance < minDistance) {
					minDistance = distance;
					firstRes = firstOriginal;
					secondRes = secondShadow;
				}
			}
		}
		// result must hold at least two slots; when no shadow is strictly closer, or there are
		// none, it receives the two originals.
		result[0] = firstRes;
		result[1] = secondRes;
	}
	
	/**
	 * Same strict-improvement search as findClosestPair, but only the original side may be swapped
	 * for one of its shadows; the variable is always measured as itself.
	 */
	public static AbstractGraphicalElement findNearestShadow(FlowAuxVariable variable, AbstractGraphicalElement original) {
		AbstractGraphicalElement result = original;
		double minDistance = Math.hypot(getAnchorX(variable) - getAnchorX(original), getAnchorY(variable) - getAnchorY(original));
		double distance;
		if (original instanceof IShadowable) {
			for (Shadow shadow : ((IShadowable) original).getShadows()) {
				distance = Math.hypot(getAnchorX(variable) - getAnchorX(shadow), getAnchorY(variable) - getAnchorY(shadow));
				if (distance < minDistance) {
					minDistance = distance;
					result = shadow;
				}
			}
		}
		return result;
	}
	
	/**
	 * The pair is chosen by anchor distance, but the stored values are the chosen elements'
	 * getX/getY locations, in slots 0 to 3.
	 */
	private static void getEndpoints(AbstractGraphicalElement firstOriginal, AbstractGraphicalElement secondOriginal, double[] arrayPoints) {
		AbstractGraphicalElement[] nearPair = new AbstractGraphicalElement[2];
		ShapeGeometry.findClosestPair(firstOriginal, secondOriginal, nearPair);
		arrayPoints[0] = nearPair[0].getX();
		arrayPoints[1] = nearPair[0].getY();
		arrayPoints[2] = nearPair[1].getX();
		arrayPoints[3] = nearPair[1].getY();
	}
	
	// rotates the chord between the link ends onto the X axis and centres it at the origin
	// if resultPoints[4] < 0 height is calculated between p1 and median of segment resultPoints[0], resultPoints[1], otherwise between p1 and median of segment resultPoints[2], resultPoints[3]
	public static void updateLinkCurve(Link link, AbstractGraphicalElement flexedLinkStartPort, int x, int y, AbstractGraphicalElement flexedLinkEndPort, double[] resultPoints) {
		// resultPoints needs at least six slots and an even length, because rotatePoints and
		// translatePoints walk it in x,y pairs.
		getEndpoints((AbstractGraphicalElement) link.getSource(), (AbstractGraphicalElement) link.getTarget(), resultPoints);
		// only applies when the closest pair is located at the flexed link ports
		if (resultPoints[0] == flexedLinkStartPort.getX() &&
			resultPoints[1] == flexedLinkStartPort.getY() &&
			resultPoints[2] == flexedLinkEndPort.getX() &&
			resultPoints[3] == flexedLinkEndPort.getY()) {
			
			// Slots 4 and 5 carry the dragged point so it is rotated and shifted together with
			// both ends.
			resultPoints[4] = x;
			resultPoints[5] = y;
			
			// The chord angle in degrees is negated so that rotating about the start lays the end
			// on the X axis: start (0,0) and end (10,10) give -45, and the end moves to about
			// (14.14,0).
			float angle = -(float) Math.toDegrees(Math.atan2(resultPoints[3] - resultPoints[1], resultPoints[2] - resultPoints[0]));
			rotatePoints(resultPoints, angle, resultPoints[0], resultPoints[1]);
			// This centres the chord at the origin on y = 0, so the ends become (-L/2,0) and
			// (L/2,0).
			translatePoints(resultPoints, -(resultPoints[0] + resultPoints[2]) / 2, -resultPoints[1]);
			double midX; double midY; double alpha;
			if (resultPoints[4] < 0) {
				midX = (resultPoints[0] + resultPoints[4]) / 2;
				midY = (resultPoints[1] + resultPoints[5]) / 2;
				alpha = Math.atan2(resultPoints[4] - resultPoints[0], -resultPoints[5] + resultPoints[1]);
			}
			else {
				midX = (resultPoints[2] + resultPoints[4]) / 2;
				midY = (resultPoints[3] + resultPoints[5]) / 2;
				alpha = Math.atan2(resultPoints[4] - resultPoints[2], -resultPoints[5] + resultPoints[3]);
			}
			// height is the negated point where the perpendicular bisector of the chosen end and
			// the dragged point meets the Y axis, i.e. the centre of the circle through both ends
			// and that point. Ends (-5,0) and (5,0) with point (0,5) give mid (2.5,2.5),
			// tan(alpha) 1, height 0.
			double height = midX * Math.tan(alpha) - midY;
			// The hypot term is the circle's radius, 5 in that example; subtracting it on the
			// dragged point's side gives the negated top of the arc, so the link height becomes
			// -5.
			link.setHeight(height - Math.hypot(resultPoints[0], resultPoints[1] - height) * Math.signum(midY));
		}
	}
	
	// angle in degrees
	public static void rotatePoints(double[] pts, float angle, double centerX, double centerY) {
		// Each pair is turned into polar form about the centre, rotated by the angle in degrees,
		// and converted back. A positive angle turns +X toward +Y: (1,0) by 90 about the origin
		// becomes about (0,1). A zero angle leaves the values exactly untouched.
		if (angle == 0) {
			return;
		}
		for (int i = 0; i < pts.length; i+=2) {
			double xp = pts[i] - centerX;
			double yp = pts[i + 1] - centerY;
			double alpha = Math.atan2(yp, xp) + Math.toRadians(angle);
			double r = Math.sqrt(xp * xp + yp * yp);
			pts[i] = centerX + r * Math.cos(alpha);
			pts[i + 1] = centerY + r * Math.sin(alpha);
		}
	}
	
	private static void translatePoints(double[] pts, double toX, double toY) {
		for (int i = 0; i < pts.length; i += 2) {
			pts[i] += toX;
			pts[i + 1] += toY;
		}
	}
	
	/**
	 * Works from the innermost group outward: each level rotates about the origin, then shifts by
	 * that group's location. A null group leaves the array unchanged.
	 */
	public static void transformByGroup(double[] arrayPoints, Group group) {
		while (group != null) {
			rotatePoints(arrayPoints, group.getRotation(), 0, 0);
			translatePoints(arrayPoints, group.getX(), group.getY());
			group = group.getGroup();
		}
	}
	
	/**
	 * Flows report their valve point from FlowPointUtils; every other element truncates its double
	 * location to int.
	 */
	public static void getElementLocation(AbstractGraphicalElement child, Point result) {
		if (child instanceof Flow) {
			FlowPointUtils.findValvePoint((Flow) child, result);
		}
		else {
			result.setLocation((int) child.getX(), (int) child.getY());
		}
	}
	
	/**
	 * Integer division rounds toward zero: 27 gives 20 and -27 gives -20, not -30.
	 */
	public static int snapToGrid(int x) {
		return x / 10 * 10;
	}
	
	public static Point getIconOrigin(ActiveObjectClass aoc, Point resultPoint) {
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		if (resultPoint == null) {
			resultPoint = new Point();
		}
		// draw2d's shared static Point, used here as the running minimum corner.
		Point absLoc = Point.SINGLETON;
		absLoc.setLocation(minX, minY);
		// resultPoint doubles as scratch space for each element's absolute location before it
		// receives the final value.
		collectMinCorner(ModelUtilities.getIconElements(aoc), resultPoint, absLoc);
		// A value still at MAX_VALUE means no graphical element contributed, so null is returned.
		if (absLoc.x == Integer.MAX_VALUE) {
			return null;
		}
		int diagramOriginX = absLoc.x;
		int diagramOriginY = absLoc.y;
		// The minimum corner is snapped to the 10-unit grid: (37,12) becomes (30,10).
		resultPoint.setLocation(ShapeGeometry.snapToGrid(diagramOriginX), 
				ShapeGeometry.snapToGrid(diagramOriginY));
		return resultPoint;
	}
	
	private static void collectMinCorner(Collection<? extends AbstractModelElement> children, Point tempResPoint, Point result) {
		for (AbstractModelElement el: children) {
			// Because && binds tighter, elements are measured directly when they are empty groups
			// or are not nested containers; only the other elements are descended into.
			if (el instanceof Group && ((Group) el).getChildren().size() == 0 || 
					!ModelUtilities.isNestedContainer(el)) {
				if (el instanceof AbstractGraphicalElement) {
					getAbsoluteLocation((AbstractGraphicalElement) el, tempResPoint);
					result.x = Math.min(result.x, tempResPoint.x);
					result.y = Math.min(result.y, tempResPoint.y);
				}
			}
			else {
				collectMinCorner(((IContainer)el).getChildren(), tempResPoint, result);
			}
		}
	}
	
	/**
	 * The location is truncated to int before and after the group transform, and only shapes whose
	 * parent is a Group are transformed.
	 */
	public static void getAbsoluteLocation(AbstractGraphicalElement child, Point result) {
		getElementLocation(child, result);
		if (child instanceof AbstractShape) {
			AbstractModelElement group = ((AbstractShape)child).getParent();
			if (group instanceof Group) {
				double[] arr = new double[] {result.preciseX(), result.preciseY()};
				transformByGroup(arr, (Group) group);
				result.setLocation((int)arr[0], (int) arr[1]);
			}
		}
	}
	
	
	// port coordinates with respect to eo location and shape
	public static void computePortOffset(EmbeddedObject eo, Port port, PrecisionPoint resultPortOffset) {
		// If the class is unresolved or has no icon elements, resultPortOffset is left unchanged.
		// Otherwise it is port + object location − icon origin: port (10,0), object (200,100) and
		// origin (0,-20) give (210,120).
		if (eo.getAocReference().isResolved()) {
			Point tempOrigin = ShapeGeometry.getIconOrigin((ActiveObjectClass)eo.getAocReference().getClassElement(), null);
			if (tempOrigin != null) {
				resultPortOffset.setPreciseX(port.getX() + eo.getX() - tempOrigin.preciseX());
				resultPortOffset.setPreciseY(port.getY() + eo.getY() - tempOrigin.preciseY());
			}
		}
	}
	
	public static Point getEmbeddedOffset(EmbeddedObject eo) {
		PrecisionPoint offset = new PrecisionPoint(eo.getX(), eo.getY());
		if (!eo.getAocReference().isResolved()) {
			return offset;
		}
		ActiveObjectClass aocTop = (ActiveObjectClass) eo.getAocReference().getClassElement();
		// Climbs the base classes until one has icon elements and returns the object location
		// minus that origin; origin (30,10) with object (200,100) gives (170,90). If none has any,
		// offset still holds the object location.
		while(aocTop != null) {
			Point offsetPoint = getIconOrigin(aocTop, offset);
			if (offsetPoint != null) {
				offset.setPreciseLocation(eo.getX() - offset.preciseX(), eo.getY() - offset.preciseY());
				return offset;
			}
			aocTop = ContainerHierarchy.getBaseClass((AbstractContainerElement) aocTop);
		}
		return offset;
	}
	
	public static boolean isZero(double x) {
		if (Math.abs(x) < EPSILON) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static boolean isWithin(double x, double eps) {
		if (Math.abs(x) < eps) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Near-crossing means p2 and p3 lie nearly on one ray from p1, and p4 and p1 nearly on one ray
	 * from p3, each within the sine of one degree.
	 */
	public static boolean isCrossing(PrecisionPoint p1, PrecisionPoint p2, PrecisionPoint p3, PrecisionPoint p4) {
		return isCollinearWithin(p2, p3, p1, SIN_1_DEGREE) 
			&&
			   isCollinearWithin(p4, p1, p3, SIN_1_DEGREE);
	}
	
	/**
	 * Tests whether <code>toPoint</code> is within distance of <code>length(fromPoint, throughPoint) * rotatingAngle</code> away from segment (<code>fromPoint</code>, <code>throughPoint</code>), where distance is measured along rotating arc whose one ending point is <code>toPoint</code>,
	 * another end point is at distance <code>length(fromPoint, throughPoint)</code> from <code>toPoint</code>,
	 * and <code>rotatingAngle</code> is difference between line (<code>fromPoint</code>, <code>throughPoint</code>) and (<code>fromPoint</code>, other end point of arc).
	 * @param rotatingAngle Straight angle in radians
	 * @return Returns <code>true</code> if <code>toPoint</code> is within distance of <code>length(fromPoint, throughPoint) * rotatingAngle</code> from segment (<code>fromPoint</code>, <code>throughPoint</code>),
	 * and <code>false</code> otherwise.
	 */
	public static boolean isCollinearWithin(Point fromPoint, Point throughPoint, Point toPoint, double rotatingAngle) {
		// Measures the angle at toPoint between the directions to fromPoint and to throughPoint.
		// The cross-product bound keeps its sine below rotatingAngle, and the non-negative dot
		// product keeps it at 90 degrees or less. If toPoint coincides with fromPoint, both
		// products are zero and the test passes.
		double r = fromPoint.getDistance(toPoint);
		double lengthRotated = throughPoint.getDistance(toPoint);
		double value = ShapeGeometry.crossProduct(fromPoint, throughPoint, toPoint);
		// return true if vectors (fromPoint, toPoint) and (fromPoint,throughPoint) are collinear
		if (isZero(value) || isWithin(value, r * lengthRotated * rotatingAngle)) {
			value = ShapeGeometry.dotProduct(fromPoint, throughPoint, toPoint);
			if (value > 0 || isZero(value)) {
				// return true if vectors (fromPoint, toPoint) and (fromPoint,throughPoint) are codirectional
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Returns whether vectors (firstPoint - p3) and (p2 - p3) are collinear and codirectional
	 */
	public static boolean isCollinear(Point firstPoint, Point p2, Point p3) {
		double value;
		// With p3 at (0,0), the points (1,1) and (3,3) pass, while (1,1) and (-2,-2) fail on the
		// dot product. The EPSILON test applies to the raw product, so it does not scale with
		// point distance.
		value = ShapeGeometry.crossProduct(firstPoint, p2, p3);
		// return true if vectors (firstPoint, p3) and (p2,p3) are collinear
		if (isZero(value)) {
			value = ShapeGeometry.dotProduct(firstPoint, p2, p3);
			if (value > 0 || isZero(value)) {
				// return true if vectors (firstPoint, p3) and (p2,p3) are codirectional
				return true;
			}
			return false;
		}
		return false;
	}
	
	// cross product of (firstPoint - p3) and (p2 - p3)
	public static double crossProduct(Point firstPoint, Point p2, Point p3) {
		double valueX1 = firstPoint.preciseX() - p3.preciseX();
		double valueY1 = firstPoint.preciseY() - p3.preciseY();
		return valueX1 * (p2.preciseY() - p3.preciseY()) - (p2.preciseX() - p3.preciseX()) * valueY1;
	}

	// dot product of (firstPoint - p3) and (p2 - p3)
	public static double dotProduct(Point firstPoint, Point p2, Point p3) {
		double valueX1 = firstPoint.preciseX() - p3.preciseX();
		double valueY1 = firstPoint.preciseY() - p3.preciseY();
		return valueX1 * (p2.preciseX() - p3.preciseX()) + valueY1 * (p2.preciseY() - p3.preciseY());
	}
	
	public static double[] getStorageCorners(Storage storage, boolean isDiagram) {		
		return getStorageCornersOfType(storage, storage.getType(), isDiagram);
	}
	
	public static double[] getStorageCornersOfType(Storage storage, StorageTypeEnum type, boolean isDiagram) {
		double yStart = 0;
		double aisleHeight = storage.getAisleHeight();
		// In diagram mode the aisle strip starts either at the storage's top edge minus the aisle
		// height or at its bottom edge, depending on type and isAisleBelow. Storage y 0, height
		// 50, aisle 10 and twoAisles give a strip from -10 to 0.
		if (isDiagram) {
			switch(type) {
			case oneAisle:
				yStart = storage.isAisleBelow() ? storage.getY() + storage.getHeight() : storage.getY() - aisleHeight;
				break;
			case twoAisles:
				yStart = storage.getY() - aisleHeight;
				break;
			case twoStorages:
				yStart = storage.getY() + storage.getHeight();
				break;
			}
		}
		else {
			// Outside diagram mode, only twoAisles gives a strip: it starts at the bottom edge
			// with height |rightAisleHeight|, and every other type returns null.
			switch(type) {
			case twoAisles:
				yStart = storage.getY() + storage.getHeight();
				break;
			default:
				return null;
			}
		}
		double height = isDiagram? aisleHeight : Math.abs(storage.getRightAisleHeight());
		double x1 = storage.getX();
		double width = storage.getWidth();
		double[] points = new double[]{x1, yStart, 
			x1 + width, yStart, 
			x1 + width, yStart + height, 
			x1, yStart + height};
		// The corners are rotated about the storage location, so the strip turns with the storage.
		rotatePoints(points, storage.getRotation(), storage.getX(), storage.getY());
		return points;
	}
	
	/**
	 * Polygon markups are checked first and return their own point list. Rectangle markups get
	 * freshly built local corners, and any other element gives null.
	 */
	public static PointList getMarkupPoints(AbstractModelElement element) {
		PointList meetPoints = null;
		if (element instanceof AbstractPolygonMarkup) {
			meetPoints = ((AbstractPolygonMarkup) element).getPointList();
		} 
		else if (element instanceof AbstractRectangleMarkup) {
			meetPoints = ShapeGeometry.getRectanglePoints(element);
		}
		return meetPoints;
	}

	public static PointList getRectanglePoints(AbstractModelElement element) {
		double width = 0, height = 0;
		float rotation = 0;
		if (element instanceof AbstractRectangleMarkup) {
			AbstractRectangleMarkup dest = (AbstractRectangleMarkup) element;
			width = dest.getWidth();
			height = dest.getHeight();
			rotation = dest.getRotation();
		}
		else if (element instanceof RectangleWall) {
			RectangleWall dest = (RectangleWall) element;
			width = dest.getWidth();
			height = dest.getHeight();
			rotation = dest.getRotation();
		}
		PointList result = new PointList();
		// Elements of other types keep width and height 0 and yield four points at (0,0). A 20×10
		// rectangle rotated by 90 gives about (0,0), (0,20), (-10,20), (-10,0).
		double[] meetPointsArray = new double[] {0, 0, width, 0, width, height, 0, height};
		ShapeGeometry.rotatePoints(meetPointsArray, rotation, 0, 0);
		for (int i = 0; i < meetPointsArray.length / 2; i++) {
			result.addPoint(new PrecisionPoint(meetPointsArray[2 * i], meetPointsArray[2 * i + 1]));
		}
		return result;
	}
	
	public static double distanceToSegment(PrecisionPoint p, PrecisionPoint start,
			PrecisionPoint end) {
		double result = 0;
		Vector a = new Vector(start, end);
		Vector b = new Vector(start, p);
		double length = a.getLength();
		// t is the projection of start→p onto the segment, in length units; a zero-length segment
		// forces t = 0, so the distance to start is used.
		double t = length == 0 ? 0 : a.getDotProduct(b) / length;
		// From start (0,0) to end (10,0), p (5,3) gives t 5 and distance |a×b|/|a| = 3, while p
		// (12,3) gives t 12 and distance √13 to the end.
		if (t <= 0) {
			result = p.getDistance(start);
		} else if (t >= length) {
			result = p.getDistance(end);
		} else {
			result = Math.abs(a.getCrossProduct(b) / length);
		}
		return result;
	}
	
	public static void removeDuplicatePoints(PointList pointList) {
		PointList filteredList = new PointList();
		PrecisionPoint cur = new PrecisionPoint();
		PrecisionPoint next = new PrecisionPoint();
		int size = pointList.size();
		// The list is treated as closed: each point is compared with the next and the last with
		// the first. A point is dropped when its successor is within 0.5, so (0,0), (0.2,0),
		// (10,0) loses its first point. A one-point list compares the point with itself and
		// becomes empty.
		for (int i = 0; i < size; i++) {
			pointList.getPoint(cur, i);
			pointList.getPoint(next, (i + 1) % size);
			double length = cur.getDistance(next);
			if (length > 0.5) {
				filteredList.addPoint(cur);
			}
		}
		// The list is rewritten only when something was removed.
		if (pointList.size() != filteredList.size()) {
			pointList.removeAllPoints();
			pointList.addAll(filteredList);
		}
	}
	
}
