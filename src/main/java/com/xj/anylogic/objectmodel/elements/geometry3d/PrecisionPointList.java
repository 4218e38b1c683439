package com.xj.anylogic.objectmodel.elements.geometry3d;

import java.util.Arrays;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;

/**
 * PointList with double coordinates. It overrides every member that touches the points, so
 * points come out as PrecisionPoint and keep their fractions through copies, edits and
 * translations; the other PointList members work through these.
 */
public class PrecisionPointList extends PointList {
	private double[] points;
	private int size;

	public PrecisionPointList() {
		this(0);
	}

	public PrecisionPointList(int capacity) {
		points = new double[2 * capacity];
	}

	/** x,y pairs */
	public PrecisionPointList(double[] xy) {
		points = xy.clone();
		size = xy.length / 2;
	}

	@Override
	public int size() {
		return size;
	}

	private void check(int index, int limit) {
		if (index < 0 || index >= limit)
			throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void setSize(int newSize) {
		if (2 * newSize > points.length)
			points = Arrays.copyOf(points, Math.max(2 * newSize, 2 * points.length));
		if (newSize > size)
			Arrays.fill(points, 2 * size, 2 * newSize, 0);
		size = newSize;
	}

	@Override
	public void insertPoint(Point p, int index) {
		check(index, size + 1);
		setSize(size + 1);
		System.arraycopy(points, 2 * index, points, 2 * index + 2, 2 * (size - 1 - index));
		points[2 * index] = p.preciseX();
		points[2 * index + 1] = p.preciseY();
	}

	@Override
	public void addPoint(Point p) {
		insertPoint(p, size);
	}

	public void addPoint(double x, double y) {
		addPoint(new PrecisionPoint(x, y));
	}

	@Override
	public void setPoint(Point p, int index) {
		check(index, size);
		points[2 * index] = p.preciseX();
		points[2 * index + 1] = p.preciseY();
	}

	/** Fills p and returns it: a PrecisionPoint gets the precise values, a plain Point their floors. */
	@Override
	public Point getPoint(Point p, int index) {
		check(index, size);
		return p.setLocation(0, 0).translate(points[2 * index], points[2 * index + 1]);
	}

	@Override
	public PrecisionPoint getPoint(int index) {
		return (PrecisionPoint) getPoint(new PrecisionPoint(), index);
	}

	@Override
	public PrecisionPoint removePoint(int index) {
		PrecisionPoint p = getPoint(index);
		System.arraycopy(points, 2 * index + 2, points, 2 * index, 2 * (size - 1 - index));
		size--;
		return p;
	}

	@Override
	public void removeAllPoints() {
		size = 0;
	}

	@Override
	public PrecisionPointList getCopy() {
		return new PrecisionPointList(Arrays.copyOf(points, 2 * size));
	}

	@Override
	public void translate(Point p) {
		for (int i = 0; i < size; i++) {
			points[2 * i] += p.preciseX();
			points[2 * i + 1] += p.preciseY();
		}
	}

	public void translate(PrecisionPoint p) {
		translate((Point) p);
	}
}
