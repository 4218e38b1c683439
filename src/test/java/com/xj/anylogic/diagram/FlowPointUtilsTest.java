/*
 * Checks FlowPointUtils geometry. The end points of a flow snap to the stocks it joins, while
 * inner points keep their stored offsets. A link from an aux variable gets its origin and its
 * direction toward the flow's valve. The distance from a stock's center to its edge is checked
 * along a given angle.
 */
package com.xj.anylogic.diagram;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Flow;
import com.xj.anylogic.objectmodel.elements.graphical.connections.Link;
import com.xj.anylogic.objectmodel.elements.graphical.variables.AuxVariable;
import com.xj.anylogic.objectmodel.elements.graphical.variables.StockVariable;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.junit.jupiter.api.Test;

class FlowPointUtilsTest {

	@Test
	void flowEndsSnapToTheirStocksAndALinkRunsFromItsSourceToTheValve() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		StockVariable from = ModelElementFactory.createElement(StockVariable.class, agent);
		from.setX(90);
		from.setY(95);
		StockVariable to = ModelElementFactory.createElement(StockVariable.class, agent);
		to.setX(310);
		to.setY(100);
		Flow flow = Flow.createInstance(from, to);
		flow.setX(100);
		flow.setY(100);
		// The points are offsets from the flow origin (100, 100): (0,0), (100,0) and (200,0).
		flow.setPointList(new PointList(new int[] { 0, 0, 100, 0, 200, 0 }));
		AuxVariable aux = ModelElementFactory.createElement(AuxVariable.class, agent);
		aux.setX(200);
		aux.setY(200);

		// The first point snaps to the source stock, giving (90, 95) - (100, 100) = (-10, -5). The
		// middle point keeps its stored (100, 0).
		assertEquals(new Point(-10, -5), FlowPointUtils.getPoint(flow, new Point(), 0, flow.getPointList()));
		assertEquals(new Point(100, 0), FlowPointUtils.getPoint(flow, new Point(), 1, flow.getPointList()));
		// The last point snaps to the target stock, giving (310, 100) - (100, 100) = (210, 0).
		assertEquals(new Point(210, 0), FlowPointUtils.getPoint(flow, new Point(), 2, flow.getPointList()));

		Link link = Link.createInstance(aux, flow);
		ModelUtilities.setupLinkCoordinates(link);
		// The link starts at the aux at (200, 200). The valve sits at (100, 100) + (100, 0) =
		// (200, 100), so the direction is (0, -100).
		assertEquals(200, link.getX());
		assertEquals(200, link.getY());
		assertEquals(new Point(0, -100), link.getDirection());
	}

	@Test
	void aFlowEndStopsAtTheSideOfAStockItLeavesThrough() {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		StockVariable stock = ModelElementFactory.createElement(StockVariable.class, agent);
		stock.setWidth(40);
		stock.setHeight(20);
		// For a 40 by 20 stock, angle 0 gives half the width, 20, and angle 90 gives half the
		// height, 10.
		assertEquals(20, FlowPointUtils.getDistanceToBounds(stock, 0));
		assertEquals(10, FlowPointUtils.getDistanceToBounds(stock, 90));
		// At 45 degrees the top edge is hit first, at 10 × √2 ≈ 14.1, reported as 14.
		assertEquals(14, FlowPointUtils.getDistanceToBounds(stock, 45));
	}
}
