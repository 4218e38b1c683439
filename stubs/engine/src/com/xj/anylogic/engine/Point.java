// A small stand-in for the simulation engine's point, written from this project's calls
// (util/AttractorsUtils).
package com.xj.anylogic.engine;

public class Point {
	public double x;
	public double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
