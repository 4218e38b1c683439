/*
 * Static geometry helpers for diagram paths, working on draw2d point lists in which a curve is
 * stored as consecutive triples (start point, start control point, end control point).
 * reverseCurvePoints and translateToFirstPoint return a new list and leave their input as it was.
 * crossesPolygon tests a path's straight segments, offset by the path's own position, against the
 * four edges of a quadrilateral, and crossesStorage and findPathForStorage use it with corners
 * that ShapeGeometry computes for a storage. totalSegmentLength adds up the arc length of every
 * segment of a model.
 */
package com.xj.anylogic.diagram;

import com.xj.anylogic.objectmodel.elements.AbstractContainerElement;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.markup.ISegmentModel;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Storage;
import com.xj.anylogic.objectmodel.elements.graphical.markup.StorageTypeEnum;

import org.eclipse.draw2d.geometry.Geometry;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

public class PathUtils
{
    /**
     * <p>
     * Reverses the order of the point triples of the curve. Within each triple the second and the third
     * points are swapped.
     * </p>
     *
     * @param list points to reverse, <code>list.size()</code> should be a multiple of 3.
     */
    public static PointList reverseCurvePoints (PointList list)
    {
        // Starting from a copy keeps any points past the last full triple in their original
        // places; an empty list returns an empty copy, since numCurves is then -1 and the loop
        // does not run.
        PointList result = list.getCopy ();

        // numCurves is the index of the last triple, not the number of triples: for 6 points it is
        // 1, so triple 0 moves to positions 3..5 and triple 1 moves to 0..2.
        int i, numCurves = ((list.size () / 3) - 1);
        for (i = 0; i <= numCurves; i++)
        {
            // points are read from "list" only, since "result" is being rewritten in reverse order
            Point start = list.getPoint (i * 3);
            Point controlStart = list.getPoint (i * 3 + 1);
            Point controlEnd = list.getPoint (i * 3 + 2);
            result.setPoint (start, (numCurves - i) * 3);
            // The control points change places because walking the curve backwards makes the old
            // end control point the new start control point.
            result.setPoint (controlStart, (numCurves - i) * 3 + 2);
            result.setPoint (controlEnd, (numCurves - i) * 3 + 1);
        }

        return result;
    }

    /**
     * Translates all the points of the <code>pointList</code> so that the first point of the returned point list appears at [0,0]
     */
    public static PointList translateToFirstPoint (PointList pointList)
    {
        Point first = pointList.getFirstPoint ();
        PointList result = pointList.getCopy ();
        // A single PrecisionPoint is reused as a buffer for every index, so each translation keeps
        // double precision until it is written into the result.
        Point p = new PrecisionPoint ();
        for (int i = 0; i < pointList.size (); i++)
        {
            pointList.getPoint (p, i);
            // For example, with first point (5,7) the point (8,9) becomes (3,2), and the first
            // point always becomes (0,0).
            p.translate (-first.preciseX (), -first.preciseY ());
            result.setPoint (p, i);
        }
        return result;
    }

    /**
     * Returns true if index is an index of a boundary of a segment element
     */
    public static boolean isSegmentBoundary (int index, PointList pointList)
    {
        int size = pointList.size ();

        // Only triple starts can be boundaries; in Java -3 % 3 is 0, so negative multiples of 3
        // pass this check.
        if (index % 3 != 0)
        {
            return false;
        }
        if (index < 0)
        {
            // A negative index counts back from the end and is wrapped once: with 9 points, -3
            // becomes 6, and the modulo reads below then use points 8, 0 and 1.
            index += size;
        }
        return ShapeGeometry.isCrossing ((PrecisionPoint)pointList.getPoint (index),
                (PrecisionPoint)pointList.getPoint ((index + 2) % size),
                (PrecisionPoint)pointList.getPoint ((index + 3) % size),
                (PrecisionPoint)pointList.getPoint ((index + 4) % size));
    }

    public static boolean crossesPolygon (Path path, double[] polygonBounds)
    {
        if (polygonBounds == null)
        {
            return false;
        }
        double pathTranslateX = path.getX ();
        double pathTranslateY = path.getY ();

        // polygonBounds holds four corners as x,y pairs, so it needs at least 8 values; each is
        // cut to an int for the draw2d intersection test.
        int[] x = new int[4];
        int[] y = new int[4];
        for (int i = 0; i < x.length; i++)
        {
            x[i] = (int)polygonBounds[2 * i];
            y[i] = (int)polygonBounds[2 * i + 1];
        }
        // Only StraightConnection segments are tested, so a path whose crossing lies on a segment
        // of any other type returns false.
        for (Shape s : path.getSegments ())
        {
            if (s instanceof StraightConnection)
            {
                StraightConnection seg = (StraightConnection)s;
                PrecisionPoint ps = seg.getStart ();
                PrecisionPoint pe = seg.getEnd ();
                for (int i = 0; i < x.length; i++)
                {
                    if (Geometry.linesIntersect (ps.x + (int)pathTranslateX, ps.y + (int)pathTranslateY,
                            pe.x + (int)pathTranslateX, pe.y + (int)pathTranslateY,
                            x[i], y[i], x[(i + 1) % 4], y[(i + 1) % 4]))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    public static boolean crossesStorage (Path path, Storage storage, boolean useTruncatedPolygon)
    {
        double [] polygonBounds = ShapeGeometry.getStorageCorners (storage, useTruncatedPolygon);
        return crossesPolygon (path, polygonBounds);
    }
    
    public static Path findPathForStorage (Storage storage, StorageTypeEnum type, boolean useTruncatedPolygon)
    {
        double [] polygonBounds = ShapeGeometry.getStorageCornersOfType (storage, type, useTruncatedPolygon);
        if (polygonBounds == null)
            return null;
        
        AbstractContainerElement sc = ContainerHierarchy.getContainerParent (storage);
        if (! (sc instanceof ActiveObjectClass))
            return null;
        
        if (sc instanceof ActiveObjectClass)
        {
            // The first path in getPaths order that crosses the storage is returned, even if more
            // than one crosses it.
            for (Path p : ((ActiveObjectClass)sc).getPaths())
            {
                if (PathUtils.crossesPolygon (p, polygonBounds))
                    return p;                    
            }            
        }
        return null;
    }

    public static double totalSegmentLength (ISegmentModel model)
    {
        double geometricLength = 0;
        // An empty segment list gives 0.
        for (Shape s: model.getSegments())
            geometricLength += s.getArcLength ();
        return geometricLength;
    }    
}
