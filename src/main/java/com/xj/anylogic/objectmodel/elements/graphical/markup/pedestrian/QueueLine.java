/*
 * Models a queue path as a chain of curved segments built from a flat point list, together with
 * its capacity settings. Points are read in strides of three: segment i runs from point 3i to
 * point 3i+4, shaped by points 3i+2 and 3i+3 through ConnectionGeometry. Constructors build the
 * full segments list. setPointList then rebuilds only the segments whose five points moved and
 * trims the surplus ones, so segments and pointList must change together. The capacity, policy,
 * reversal and control-point setters fire change events.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian;

import com.xj.anylogic.objectmodel.elements.Clone;
import com.xj.anylogic.objectmodel.elements.Property;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Hide;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Label;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LabelsRepo;
import com.xj.anylogic.objectmodel.elements.draw.annotations.LeftAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Section;
import com.xj.anylogic.objectmodel.elements.draw.annotations.TopAdjacement;
import com.xj.anylogic.objectmodel.elements.draw.annotations.Widget;
import com.xj.anylogic.objectmodel.elements.draw.util.HideDisableValue;
import com.xj.anylogic.objectmodel.elements.draw.util.SectionName;
import com.xj.anylogic.objectmodel.elements.draw.util.WidgetType;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.geometry3d.PrecisionPointList;
import com.xj.anylogic.objectmodel.elements.graphical.IPolylineModel;
import com.xj.anylogic.objectmodel.elements.graphical.markup.ISegmentModel;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.IControlPoints;
import com.xj.anylogic.objectmodel.support.propertysource.graphical.markup.QueueLinePropertySource;
import com.xj.anylogic.diagram.Shape;
import com.xj.anylogic.diagram.ConnectionGeometry;
import com.xj.anylogic.diagram.UiStrings;
import com.xj.anylogic.util.CodeField;
import com.xj.anylogic.util.CodeGenMethod;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.ui.views.properties.IPropertySource;

public class QueueLine extends AbstractServicesElement implements IPolylineModel, ISegmentModel, IControlPoints {

	@Clone
	@Property("pointlist changed")
	private PointList pointList = new PrecisionPointList(new double[] { 0, 0, 17.8, 0, 25, 0, 50, 0, 25, 0, 73.7, 0, 30, 60, 6.3, 60, 55, 60, 80, 60, 55, 60, 80, 60 });

	@Clone
	private boolean reversed = false;

	@Clone
	private List<Shape> segments;

	/** boolean to show and hide control points */
	@Clone
	@Property("Conrol Points")
	boolean controlPoints = false;

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.CHECKBOX)
	@Label(LabelsRepo.LIMITED_CAPACITY)
	@Property("Limited Capacity")
	private boolean limitedCapacity = false;

	/**
	 * Capacity is stored as code text, not a number; its editor is hidden while Limited Capacity
	 * is false.
	 */
	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(value =  WidgetType.CODE_EDITOR, verticalyCentered = true)
	@LeftAdjacement("Limited Capacity")
	@Hide(names={"Limited Capacity"}, values = {HideDisableValue.BOOLEAN_FALSE})
	@Property("Capacity")
	@CodeField
	private String capacity = "10";

	@Clone
	@Section(SectionName.GENERAL_SECTION)
	@Widget(WidgetType.EXCEEDED_QUEUE_POLICY_RADIO)
	@TopAdjacement("Limited Capacity")
	@Label(LabelsRepo.WHEN_QUEUE_IS_FULL)
	@Property("Exceeded Queue Policy")
	private ExceededQueuePolicyEnum exceededQueuePolicy = ExceededQueuePolicyEnum.EXTEND_QUEUE_TO_THE_FREE_SPACE;


	public QueueLine() {
		super();
		// Builds the segments before the object is used; without this, getSegments would return
		// null.
		updateSegments();
	}

	public QueueLine(String name) {
		super(name);
		updateSegments();
	}

	/** control points will be shown only if this flag is set */
	@Override
	public boolean isControlPoints() {
		return controlPoints;
	}

	@Override
	public void setControlPoints(boolean controlPoints) {
		final Boolean old = this.controlPoints;
		this.controlPoints = controlPoints;
		firePropertyChangeWithCheck("Conrol Points", old, this.controlPoints);
	}


	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			if (propertySource == null) {
				propertySource = new QueueLinePropertySource(this);
			}
			return propertySource;
		}
		return super.getAdapter(adapter);
	}

	@Override
	public PointList getPointList() {
		return pointList;
	}

	@Override
	public List<Shape> getSegments() {
		return segments;
	}

	protected void updateSegment(int id) {
		// When the cache was never built, nothing is done.
		if (segments == null) return;
		PrecisionPoint p[];
		int pointSize = pointList.size();
		p = new PrecisionPoint[5];
		for (int i = 0; i < p.length; i++) {
			p[i] = new PrecisionPoint();
		}

		for (int j = 0; j < 5; j++) {
			// The modulo makes indices wrap past the last point back to the start. For segment 3
			// of 12 points, index 3*3+4 = 13 becomes 1.
			int index = (3 * id + j) % pointSize;
			pointList.getPoint(p[j], index);
		}

		PrecisionPoint start = p[0];
		PrecisionPoint s0 = p[2];
		PrecisionPoint s1 = p[3];
		PrecisionPoint end = p[4];

		Shape s = ConnectionGeometry.createConnection(start, s0, s1, end);
		// A segment beyond the end is appended, not placed at id, so callers must rebuild new
		// segments in increasing id order.
		if (id < segments.size()) {
			segments.set(id, s);
		} else {
			segments.add(s);
		}
	}

	protected void updateSegments() {
		// Discards any cached segments and rebuilds all of them from the current pointList.
		segments = new ArrayList<>();
		PrecisionPoint p[] = new PrecisionPoint[5];
		int pointsSize = pointList.size();

		int count;
		// With n points an open line gets n/3 - 1 segments: 12 points give 3, 15 give 4, and 2
		// points give -1, which runs the loop zero times.
		if (isClosed()) {
			count = pointsSize / 3;
		} else {
			count = pointsSize / 3 - 1;
		}

		for (int i = 0; i < count; i++) {
			int  start = 3 * i;

			for (int j = 0; j < 5; j++) {
				// The cast requires the list to return PrecisionPoint objects for every index.
				p[j] = (PrecisionPoint) pointList.getPoint((start + j) % pointsSize);
			}

			segments.add(ConnectionGeometry.createConnection(p[0], p[2], p[3], p[4]));
		}
	}

	private boolean isClosed() {
		// Returns false, so every segment count in this class uses the open formula n/3 - 1.
		return false;
	}

	@Override
	public void setPointList(PointList aPointList) {

		if (aPointList == null) {
			// A null list is rejected before any state changes, so the old points and segments
			// stay in place.
			throw new IllegalArgumentException("Points must not be null!");
		}

		PointList oldPointList = pointList;

		if (aPointList instanceof PointList3D) {
			// A PointList3D is kept by reference, so later changes to the caller's object affect
			// this line. Any other list is copied into a new PointList3D.
			pointList = (PointList3D ) aPointList;
		} else {
			pointList = new PointList3D();
			pointList.addAll(aPointList);
		}

		PrecisionPoint p = new PrecisionPoint();
		PrecisionPoint oldP = new PrecisionPoint();
		int pointListSize = aPointList.size();
		int size;
		if (isClosed()) {
			size = pointListSize / 3;
		} else {
			size = pointListSize / 3 - 1;
		}

		// Walks the segments of the new layout. A segment is rebuilt when one of its five points
		// lies past the end of the old list or has moved more than 0.1.
		for (int i = 0; i < size; i++) {
			boolean needsUpdating = false;

			for (int j = 0; j < 5; j++) {
				int index = (3 * i + j) % pointListSize;
				if (index >= oldPointList.size()) {
					needsUpdating = true;
					break;
				}
				aPointList.getPoint(p, index);
				oldPointList.getPoint(oldP, index);

				// Moves of 0.1 or less keep the cached curve, so tiny drags do not rebuild
				// segments.
				if (p.getDistance(oldP) > 0.1) {
					needsUpdating = true;
					break;
				}
			}

			if (needsUpdating) {
				updateSegment(i);
			}
		}

		int oldSize;
		if (isClosed()) {
			oldSize = oldPointList.size() / 3;
		} else {
			oldSize = oldPointList.size() / 3 - 1;
		}

		// Drops extra trailing segments when the new list is shorter. Going from 15 points (4
		// segments) to 9 points (2 segments) removes the last two. Math.max keeps a negative count
		// from lists with fewer than three points out of the loop start.
		for (int i = Math.max(size, 0); i < oldSize; i++) {
			segments.remove(segments.size() - 1);
		}

		// The event carries the old and new list objects, and is fired only after the segments
		// match the new points.
		firePropertyChangeWithCheck("pointlist changed", oldPointList, pointList);
	}

	@Override
	public String getObjectTypeName() {
		return UiStrings.QUEUE_LINE;
	}

	@Override
	@CodeGenMethod
	public String getEngineShapeClassName() {
		return "QueuePath";
	}

	/**
	 * @return default width of the line.
	 */
	public float getLineWidth() {
		// A fixed default of 2 that no field or setter changes.
		return 2;
	}

	public boolean isReversed() {
		return reversed;
	}

	public void setReversed(boolean reversed) {
		// This event uses "Queue Reversed", while the field carries no @Property name.
		final Boolean old = this.reversed;
		this.reversed = reversed;
		firePropertyChangeWithCheck("Queue Reversed", old, this.reversed);
	}

	public boolean isLimitedCapacity() {
		return limitedCapacity;
	}

	public void setLimitedCapacity(boolean limitedCapacity) {
		final Boolean old = this.limitedCapacity;
		this.limitedCapacity = limitedCapacity;
		firePropertyChangeWithCheck("Limited Capacity", old, this.limitedCapacity);
	}

	public String getCapacity() {
		// The stored code text is passed through formatOutputValue before it is returned.
		return formatOutputValue(capacity);
	}

	public void setCapacity(String capacity) {
		final String old = this.capacity;
		// The input goes through formatCodeValue before storage, and the event reports the stored
		// form.
		this.capacity = formatCodeValue(capacity);
		firePropertyChangeWithCheck("Capacity", old, this.capacity);
	}

	public ExceededQueuePolicyEnum getExceededQueuePolicy() {
		return exceededQueuePolicy;
	}

	public void setExceededQueuePolicy(ExceededQueuePolicyEnum exceededQueuePolicy) {
		ExceededQueuePolicyEnum tmp = this.exceededQueuePolicy;
		this.exceededQueuePolicy = exceededQueuePolicy;
		firePropertyChangeWithCheck("Exceeded Queue Policy", tmp, exceededQueuePolicy);
	}
}
