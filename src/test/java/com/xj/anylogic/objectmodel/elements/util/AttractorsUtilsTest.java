/*
 * Checks how attractor positions are laid out inside rectangle and polygon nodes and then turned
 * into named attractors. Rectangle positions come from a count, a spacing or an explicit grid. The
 * expected points put columns at width/(columns+1) and rows at height/(rows+1), rotated with the
 * node about its origin. createAttractors only builds the attractors, so the first test adds them
 * to the node through one compound command on the workspace command stack. Every test gets a fresh
 * agent class in a fresh model.
 */
package com.xj.anylogic.objectmodel.elements.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.engine.Position;
import com.xj.anylogic.objectmodel.commands.CommandStack;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Attractor;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PolygonNode;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleNode;
import com.xj.anylogic.objectmodel.elements.util.AttractorsUtils.CreationMode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AttractorsUtilsTest {

	private ActiveObjectClass agent;

	@BeforeEach
	void createAgentClass() {
		Model model = ModelElementFactory.createElement(Model.class);
		agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(agent);
	}

	/**
	 * Turns each attractor or position into "x,y,rotation", with each part rounded to a whole
	 * number, so expected lists compare without floating-point noise; an item of any other type
	 * fails the cast.
	 */
	private static List<String> xy(Iterable<? extends Object> items) {
		List<String> result = new ArrayList<>();
		for (Object item : items) {
			if (item instanceof Attractor) {
				Attractor a = (Attractor) item;
				result.add(Math.round(a.getX()) + "," + Math.round(a.getY()) + "," + Math.round(a.getRotation()));
			} else {
				Position p = (Position) item;
				result.add(Math.round(p.getX()) + "," + Math.round(p.getY()) + "," + Math.round(p.getRotation()));
			}
		}
		return result;
	}

	@Test
	void attractorsCreatedInARectangularNodeSitOnItsGrid() {
		RectangleNode node = ModelElementFactory.createElement(RectangleNode.class, agent);
		node.setWidth(200);
		node.setHeight(90);
		agent.addModelElement(node);

		List<Attractor> attractors = AttractorsUtils.createAttractors(
				AttractorsUtils.getRectanglePositionsByNumber(CreationMode.NUMBER, node, 8), node);
		CommandStack stack = AnylogicWorkspace.getCommandStack();
		CompoundCommand create = new CompoundCommand("attractors");
		for (Attractor attractor : attractors) {
			create.addCommand(new CreateCommand(node, attractor));
		}
		stack.execute(create);

		// A count of 8 on a 200 by 90 rectangle gives 4 columns and 2 rows: x steps of 200/5 (40,
		// 80, 120, 160) and y steps of 90/3 (30, 60), listed row by row.
		assertEquals(List.of("40,30,0", "80,30,0", "120,30,0", "160,30,0", "40,60,0", "80,60,0", "120,60,0", "160,60,0"),
				xy(node.getAttractors()));
		// The names must be unique across the whole batch.
		assertEquals(8, attractors.stream().map(Attractor::getName).distinct().count());
	}

	@Test
	void positionsFollowTheRotationAndSpacingOfTheRectangle() {
		RectangleNode node = ModelElementFactory.createElement(RectangleNode.class, agent);
		node.setWidth(105);
		node.setHeight(40);
		// A spacing of 20 fits five columns into width 105 and two rows into height 40, each point
		// 20 from its neighbours.
		assertEquals(List.of("12,10,0", "32,10,0", "52,10,0", "72,10,0", "92,10,0", "12,30,0", "32,30,0", "52,30,0", "72,30,0", "92,30,0"),
				xy(AttractorsUtils.getRectanglePositionsBySpace(CreationMode.SPACE, node, 20)));
		node.setRotation(90);
		// Grid {2, 1} gives the unrotated points (35, 20) and (70, 20), that is 105/3 and 40/2;
		// turning by 90 degrees about the origin maps (x, y) to (-y, x), so they become (-20, 35)
		// and (-20, 70) and carry rotation 90.
		assertEquals(List.of("-20,35,90", "-20,70,90"),
				xy(AttractorsUtils.getRectanglePositionsByGrid(CreationMode.GRID, node, new int[] { 2, 1 })));
	}

	@Test
	void aTallNarrowRectangleGetsOneColumnOfAttractors() {
		RectangleNode node = ModelElementFactory.createElement(RectangleNode.class, agent);
		node.setWidth(10);
		node.setHeight(100);
		// With width 10 and height 100, both attractors go in one column at x = 10/2, with y =
		// 100/3 and 200/3.
		assertEquals(List.of("5,33,0", "5,67,0"),
				xy(AttractorsUtils.getRectanglePositionsByNumber(CreationMode.NUMBER, node, 2)));
	}

	@Test
	void attractorsForANodeNotYetInTheAgentGetDistinctNames() {
		RectangleNode node = ModelElementFactory.createElement(RectangleNode.class, agent);
		node.setWidth(200);
		node.setHeight(90);
		// The node is never added to the agent here, yet the names must still differ.
		List<Attractor> attractors = AttractorsUtils.createAttractors(
				AttractorsUtils.getRectanglePositionsByNumber(CreationMode.NUMBER, node, 8), node);
		assertEquals(8, attractors.stream().map(Attractor::getName).distinct().count());
	}

	@Test
	void polygonPositionsFallInsideAConcavePolygon() {
		PolygonNode node = ModelElementFactory.createElement(PolygonNode.class, agent);
		// an L: the square 0..100 without its upper right quarter
		node.setPointList(new PointList3D(new double[] { 0, 0, 50, 0, 50, 50, 100, 50, 100, 100, 0, 100 }));
		// The full square is 10000 and the removed quarter is 2500, which leaves 7500.
		assertEquals(7500, AttractorsUtils.getPolygonArea(node));
		List<Position> positions = AttractorsUtils.getPolygonPositions(CreationMode.NUMBER, 3, node);
		// Each position lands at the centre of one of the three remaining 50 by 50 quarters, and
		// none falls in the cut-out corner.
		assertEquals(List.of("25,25,0", "25,75,0", "75,75,0"), xy(positions));
	}
}
