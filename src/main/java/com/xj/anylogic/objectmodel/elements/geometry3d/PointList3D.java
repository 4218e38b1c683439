package com.xj.anylogic.objectmodel.elements.geometry3d;

import java.util.Iterator;
import java.util.stream.IntStream;

import org.eclipse.draw2d.geometry.PrecisionPoint;

/**
 * Point list of the shapes that can be shown in 3D: x,y pairs, each point seen as a Vector3D
 * with z = 0 (points added from any PointList get z = 0 too).
 */
public class PointList3D extends PrecisionPointList implements Iterable<Vector3D> {

	public PointList3D() {
	}

	/** x,y pairs */
	public PointList3D(double[] xy) {
		super(xy);
	}

	public Vector3D get(int index) {
		PrecisionPoint p = getPoint(index);
		return new Vector3D(p.preciseX(), p.preciseY(), 0);
	}

	@Override
	public PointList3D getCopy() {
		PointList3D copy = new PointList3D();
		copy.addAll(this);
		return copy;
	}

	@Override
	public Iterator<Vector3D> iterator() {
		return IntStream.range(0, size()).mapToObj(this::get).iterator();
	}
}
