/*
 * Checks checkPolylineMayBeFilled on closed polylines drawn in 2D and 3D: an outline that crosses
 * itself, or one whose line is too wide for a narrow notch, may not be filled.
 */
package com.xj.anylogic.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.ShapeDrawModeEnum;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.lines.Polyline;

import org.junit.jupiter.api.Test;

class ModelUtilitiesGeometryTest {

	/**
	 * Builds a closed polyline from x,y pairs with the given line width, inside a new agent class
	 * of its own.
	 */
	private static Polyline polyline(double width, double... xy) {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		Polyline polyline = ModelElementFactory.createElement(Polyline.class, agent);
		agent.addModelElement(polyline);
		polyline.setDrawMode(ShapeDrawModeEnum.SHAPE_DRAW_2D3D);
		polyline.setClosed(true);
		polyline.setLineWidth(width);
		polyline.setPointList(new PointList3D(xy));
		return polyline;
	}

	@Test
	void aSelfCrossingPolylineMayNotBeFilledIn3D() {
		// The first outline visits the corners out of order and crosses itself; the second is a
		// plain square.
		assertFalse(ModelUtilities.checkPolylineMayBeFilled(polyline(1, 0, 0, 100, 100, 100, 0, 0, 100)));
		assertTrue(ModelUtilities.checkPolylineMayBeFilled(polyline(1, 0, 0, 100, 0, 100, 100, 0, 100)));
	}

	@Test
	void aLineTooWideForANarrowNotchMayNotBeFilled() {
		// The notch is 10 wide at y 100, from x 45 to 55, and narrows to a point at (50, 10).
		double[] notched = { 0, 0, 100, 0, 100, 100, 55, 100, 50, 10, 45, 100, 0, 100 };
		assertTrue(ModelUtilities.checkPolylineMayBeFilled(polyline(1, notched)));
		assertFalse(ModelUtilities.checkPolylineMayBeFilled(polyline(20, notched)));
	}
}
