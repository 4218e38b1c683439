// Small stand-in for the draw2d class of this name, written from this project's calls, because
// Maven Central serves only draw2d 3.2, which lacks most of them.
package org.eclipse.draw2d.geometry;

import java.util.Arrays;

/**
 * Growable list of integer points. Equality is identity: a changed list must never equal its old
 * state. Every method may be overridden (geometry3d.PrecisionPointList keeps doubles).
 */
public class PointList {
	private int[] points;
	private int size;

	public PointList() {
		this(0);
	}

	public PointList(int capacity) {
		points = new int[2 * capacity];
	}

	/** x,y pairs */
	public PointList(int[] xy) {
		points = xy.clone();
		size = xy.length / 2;
	}

	public int size() {
		return size;
	}

	private void check(int index, int limit) {
		if (index < 0 || index >= limit)
			throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size());
	}

	public void setSize(int newSize) {
		if (2 * newSize > points.length)
			points = Arrays.copyOf(points, Math.max(2 * newSize, 2 * points.length));
		if (newSize > size)
			Arrays.fill(points, 2 * size, 2 * newSize, 0);
		size = newSize;
	}

	public void insertPoint(Point p, int index) {
		check(index, size + 1);
		setSize(size + 1);
		System.arraycopy(points, 2 * index, points, 2 * index + 2, 2 * (size - 1 - index));
		points[2 * index] = p.x;
		points[2 * index + 1] = p.y;
	}

	public void addPoint(Point p) {
		insertPoint(p, size());
	}

	public void addAll(PointList list) {
		for (int i = 0; i < list.size(); i++)
			addPoint(list.getPoint(i));
	}

	public void setPoint(Point p, int index) {
		check(index, size);
		points[2 * index] = p.x;
		points[2 * index + 1] = p.y;
	}

	/** Fills p with the point at index and returns p. */
	public Point getPoint(Point p, int index) {
		check(index, size);
		return p.setLocation(points[2 * index], points[2 * index + 1]);
	}

	/** A new point. */
	public Point getPoint(int index) {
		return getPoint(new Point(), index);
	}

	public Point getFirstPoint() {
		return getPoint(0);
	}

	public Point getLastPoint() {
		return getPoint(size() - 1);
	}

	/** The middle point, or halfway between the two middle points of an even count. */
	public Point getMidpoint() {
		int n = size();
		if (n % 2 == 1)
			return getPoint(n / 2);
		Point a = getPoint(n / 2 - 1);
		Point b = getPoint(n / 2);
		return a.translate((b.preciseX() - a.preciseX()) / 2, (b.preciseY() - a.preciseY()) / 2);
	}

	public Point removePoint(int index) {
		Point p = getPoint(index);
		System.arraycopy(points, 2 * index + 2, points, 2 * index, 2 * (size - 1 - index));
		size--;
		return p;
	}

	public void removeAllPoints() {
		size = 0;
	}

	public PointList getCopy() {
		return new PointList(Arrays.copyOf(points, 2 * size));
	}

	public void translate(Point p) {
		for (int i = 0; i < size; i++) {
			points[2 * i] += p.x;
			points[2 * i + 1] += p.y;
		}
	}

	/** Even-odd test of the closed polygon through the points. */
	public boolean polygonContainsPoint(int x, int y) {
		return Geometry.polygonContainsPoint(this, x, y);
	}
}
