// A small stand-in for the simulation engine's position (a point with a rotation in degrees),
// written from this project's calls (util/AttractorsUtils).
package com.xj.anylogic.engine;

public class Position extends Point {
	public double rotation;

	public Position() {
		super(0, 0);
	}

	public Position(Point p) {
		super(p.x, p.y);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getRotation() {
		return rotation;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
