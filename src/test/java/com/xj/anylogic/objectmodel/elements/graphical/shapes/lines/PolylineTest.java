/*
 * Moves one point of a polyline, shifts the whole list by a fractional offset and applies the
 * result through a property change command. It then checks that the polyline's position and points
 * keep their fractional values and that its point list stays a PointList3D.
 */
package com.xj.anylogic.objectmodel.elements.graphical.shapes.lines;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.commands.ElementPropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;

import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.junit.jupiter.api.Test;

class PolylineTest {

	/**
	 * Writes the position and then each point with precise coordinates, so any rounding to
	 * integers would show in the string.
	 */
	private static String points(Polyline polyline) {
		PointList list = polyline.getPointList();
		StringBuilder text = new StringBuilder(polyline.getX() + "," + polyline.getY() + ":");
		for (int i = 0; i < list.size(); i++) {
			text.append(' ').append(list.getPoint(i).preciseX()).append(',').append(list.getPoint(i).preciseY());
		}
		return text.toString();
	}

	@Test
	void aPolylineMovedThroughItsPropertyKeepsFractionalCoordinates() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		Polyline polyline = ModelElementFactory.createElement(Polyline.class, agent);
		agent.addModelElement(polyline);
		polyline.setX(10);
		polyline.setY(20);
		polyline.setPointList(new PointList3D(new double[] { 0, 0, 30, 10, 30, -20 }));

		PointList moved = polyline.getPointList().getCopy();
		assertInstanceOf(PointList3D.class, moved);
		moved.setPoint(new PrecisionPoint(30.75, 10.5), 1);
		moved.translate(new PrecisionPoint(0.25, -0.5));
		AnylogicWorkspace.getCommandStack().execute(new ElementPropertyChangeCommand(polyline, "pointlist changed", moved));
		// The 0.25, -0.5 shift ends up in the position, 10 + 0.25 and 20 - 0.5, while the points
		// stay relative to it and keep the new 30.75,10.5.
		assertEquals("10.25,19.5: 0.0,0.0 30.75,10.5 30.0,-20.0", points(polyline));
		assertInstanceOf(PointList3D.class, polyline.getPointList());
	}
}
