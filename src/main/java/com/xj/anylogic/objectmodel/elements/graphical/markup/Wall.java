/*
 * Models a wall as a polyline of 3D points and keeps a list of curved segment shapes built from
 * those points. Segment i is built from a window of five points starting at index 3*i, wrapping
 * past the end of the list, so neighbouring segments share points. updateSegments rebuilds every
 * segment from scratch and is run by the constructors and setClosed. setPointList instead compares
 * the new points with the old ones, rebuilds only the segments whose window changed, and then
 * trims surplus segments from the end.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.Vector3D;
import com.xj.anylogic.objectmodel.elements.graphical.IClosed;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IControlPoints;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.WallPropertySource;
import com.xj.anylogic.diagram.Shape;
import com.xj.anylogic.diagram.ConnectionGeometry;
import com.xj.anylogic.diagram.UiStrings;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.ui.views.properties.IPropertySource;

public class Wall extends AbstractWall implements IClosed, IPolylineModel, ISegmentModel, IControlPoints {

    @Clone @Property("Conrol Points") boolean controlPoints = false;

    /**
     * A polyline whose vertices define the shape of the wall segments. Segment i is built from
     * the points 3*i .. 3*i+4 of this list (wrapping around at the end).
     */
    @Clone
    private PointList pointList = new PointList3D(new double[]{
            0, 0, 50, 0, 0,  25, 0, 20, 0, -5, 25, 20, 80, 20, 55, 20, 80, -5,
            80, -20, 80, 5, 80, -35, 60, -40, 75, -40, 35, -40, 0, -40, 25, -40,
            0, -15, 0, -20, 0, -45, 0, 20
    });

    /** All segments this polyline consists of. */
    @Clone
    private List<Shape> segments;

    /**
     * Decides the segment count: a closed wall gets size/3 segments and an open one size/3 - 1.
     */
    @Label(LabelsRepo.CLOSED)
    @Clone
    @Section(SectionName.GENERAL_SECTION)
    @Widget(WidgetType.CHECKBOX)
    @Property("Polyline closed")
    private boolean closed = false;


    /**
     * Builds segments here, so the list is non-null from construction on.
     */
    public Wall() {
        updateSegments();
    }

    public Wall(String name) {
        super(name);
        updateSegments();
    }

    @Override
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySource.class) {
            // The property source is created on first request and cached in the inherited
            // propertySource field, so later calls return the same instance.
            if (propertySource == null) {
                propertySource = new WallPropertySource(this);
            }
            return propertySource;
        }
        return super.getAdapter(adapter);
    }

    @Override
    public boolean isControlPoints() {
        return controlPoints;
    }

    @Override
    public void setControlPoints(boolean controlPoints) {
        Boolean oldValue = this.controlPoints;
        this.controlPoints = controlPoints;
        firePropertyChangeWithCheck("Conrol Points", oldValue, this.controlPoints);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void setClosed(boolean closed) {
        boolean oldValue = isClosed();
        this.closed = closed;
        // Segments are rebuilt before the event fires, so listeners that read getSegments see the
        // list for the new closed value.
        updateSegments();
        firePropertyChangeWithCheck("Polyline closed", oldValue, closed);
    }

    @Override
    public PointList getPointList() {
        return pointList;
    }

    public PointList3D getPointList3D() {
        // The field initializer and setPointList both store a PointList3D, so this cast holds for
        // lists set through them.
        return (PointList3D) pointList;
    }

    @Override
    public List<Shape> getSegments() {
        // Returns the live list; updateSegments replaces it with a new list, while setPointList
        // edits it in place.
        return segments;
    }

    protected void updateSegment(int segmentIndex) {
        if (segments == null) return;

        int pointsCount = pointList.size();
        PrecisionPoint[] ctrlPoints = new PrecisionPoint[5];
        for (int i = 0; i < 5; i++) {
            // Modulo wraps the window: with 9 points, segment 2 reads indices 6, 7, 8, 0 and 1.
            int k = (3 * segmentIndex + i) % pointsCount;
            Vector3D point3D = ((PointList3D) pointList).get(k);
            ctrlPoints[i] = new PrecisionPoint(point3D.getX(), point3D.getY());
        }
        // The connection is built from window positions 0, 2, 3 and 4.
        Shape segment = ConnectionGeometry.createConnection(ctrlPoints[0], ctrlPoints[2], ctrlPoints[3], ctrlPoints[4]);
        // An index inside the list replaces that segment; any other index appends at the end
        // rather than at segmentIndex.
        if (segmentIndex < segments.size()) {
            segments.set(segmentIndex, segment);
        } else {
            segments.add(segment);
        }
    }

    protected void updateSegments() {
        segments = new ArrayList<Shape>();
        PrecisionPoint[] ctrlPoints = new PrecisionPoint[5];
        int pointsCount = pointList.size();
        // With 12 points, an open wall gets 3 segments, the last reading indices 6 to 10. A closed
        // wall gets 4, the last reading 9, 10, 11, 0 and 1. An open list under 3 points gives -1,
        // and the loop runs zero times.
        int segmentsCount = isClosed() ? pointsCount / 3 : pointsCount / 3 - 1;
        for (int segmentId = 0; segmentId < segmentsCount; segmentId++) {
            int offset = 3 * segmentId;
            for (int i = 0; i < 5; i++) {
                Vector3D point3D = ((PointList3D) pointList).get((offset + i) % pointsCount);
                ctrlPoints[i] = new PrecisionPoint(point3D.getX(), point3D.getY());
            }
            segments.add(ConnectionGeometry.createConnection(ctrlPoints[0], ctrlPoints[2], ctrlPoints[3], ctrlPoints[4]));
        }
    }

    /**
     * This method updates only those segments whose points have changed in the new wall shape
     * */
    @Override
    public void setPointList(PointList pointList) {
        // Null is rejected before any state changes, so the old list and segments stay as they
        // were.
        if (pointList == null) throw new IllegalArgumentException("Points must not be null!");

        PointList oldPointList = this.pointList;

        // A PointList3D is stored as the same object the caller passed; any other PointList is
        // copied into a new PointList3D.
        if (pointList instanceof PointList3D) {
            this.pointList = (PointList3D) pointList;
        } else {
            this.pointList = new PointList3D();
            this.pointList.addAll(pointList);
        }

        PrecisionPoint newPoint = new PrecisionPoint();
        PrecisionPoint existingPoint = new PrecisionPoint();
        // A point counts as moved only when it lies more than 0.1 from the old point at the same
        // index.
        double tolerance = 0.1;

        // Update segments that have changed
        int pointsCount = pointList.size();
        int segmentsCount = isClosed() ? pointsCount / 3 : pointsCount / 3 - 1;
        for (int segmentId = 0; segmentId < segmentsCount; segmentId++) {
            boolean segmentChanged = false;
            for (int i = 0; i < 5; i++) {
                int pointIndex = (3 * segmentId + i) % pointsCount;
                // A window that wraps past the end lands on different points once the count
                // changes, so the segment is rebuilt without comparing.
                boolean wrapsDifferently = 3 * segmentId + i >= pointsCount && pointsCount != oldPointList.size();
                // Indices beyond the old list have nothing to compare against.
                if (pointIndex >= oldPointList.size() || wrapsDifferently) {
                    segmentChanged = true;
                    break;
                } else {
                    pointList.getPoint(newPoint, pointIndex);
                    oldPointList.getPoint(existingPoint, pointIndex);
                    if (newPoint.getDistance(existingPoint) > tolerance) {
                        segmentChanged = true;
                        break;
                    }
                }
            }
            if (segmentChanged) {
                updateSegment(segmentId);
            }
        }

        // Remove segments that were deleted
        int oldSegmentsCount = isClosed() ? oldPointList.size() / 3 : oldPointList.size() / 3 - 1;
        // Removes one trailing segment for each old segment beyond the new count. Going from 15 to
        // 9 points on an open wall removes 4 - 2 = 2. Math.max keeps a count of -1 from starting
        // the loop below zero.
        for (int i = Math.max(segmentsCount, 0); i < oldSegmentsCount; i++) {
            segments.remove(segments.size() - 1);
        }

        // Fired once the list and segments are settled, carrying the old and new list objects.
        firePropertyChangeWithCheck("pointlist changed", oldPointList, this.pointList);
    }

    public void setPointList3D(PointList3D pointList3D) {
        setPointList(pointList3D);
    }

    @Override
    public String getObjectTypeName() {
        return UiStrings.WALL;
    }

    @Override
    public String getEngineShapeClassName() {
        return "Wall";
    }
}
