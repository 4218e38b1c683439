/*
 * Checks that `MergePathCommand` joins two paths meeting at a shared node into a single path,
 * removes the joint node and the absorbed path from the agent's only network, and that undo and
 * redo restore either state. `draw` builds the start, joint and end nodes and two 100-long paths
 * in one compound step, and each test calls it first. When the kept path leaves the joint, the
 * merge is expected to reverse it so that it still ends at its far node.
 */
package com.xj.anylogic.objectmodel.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Path;
import com.xj.anylogic.objectmodel.elements.graphical.markup.PointNode;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MergePathCommandTest {

	private final CommandStack stack = AnylogicWorkspace.getCommandStack();
	private ActiveObjectClass agent;
	/**
	 * Set by `draw`; each test calls it before using them.
	 */
	private PointNode start, joint, end;
	private Path first, second;

	@BeforeEach
	void createAgentClass() {
		Model model = ModelElementFactory.createElement(Model.class);
		agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(agent);
	}

	/**
	 * Created with the agent as context but only added to it by `draw`'s compound command.
	 */
	private PointNode node(double x) {
		PointNode node = ModelElementFactory.createElement(PointNode.class, agent);
		node.setX(x);
		return node;
	}

	// a straight one-segment path from (x,0) to (x+100,0): each node followed by its in and out handles
	private Path path(double x, PointNode source, PointNode target) {
		Path path = ModelElementFactory.createElement(Path.class, agent);
		path.setX(x);
		// Relative to the path's x: node (0,0) with handles (-25,0) and (25,0), then node (100,0)
		// with handles (75,0) and (125,0).
		path.setPointList(new PointList3D(new double[] { 0, 0, -25, 0, 25, 0, 100, 0, 75, 0, 125, 0 }));
		path.setSource(source);
		path.setTarget(target);
		return path;
	}

	private void draw() {
		start = node(0);
		joint = node(100);
		end = node(200);
		first = path(0, start, joint);
		second = path(100, joint, end);
		// All five creations are one compound step, so a later undo in a test reverses only the
		// merge.
		stack.execute(new CompoundCommand("draw", new CreateCommand(agent, start), new CreateCommand(agent, joint),
				new CreateCommand(agent, end), new CreateCommand(agent, first), new CreateCommand(agent, second)));
	}

	private Set<Object> networkChildren() {
		// Requires exactly one network, so both paths and all three nodes must end up in the same
		// network.
		assertEquals(1, agent.getNetworks().size());
		return new HashSet<>(agent.getNetworks().iterator().next().getChildren());
	}

	@Test
	void twoPathsDrawnEndToEndMergeIntoOnePathOfOneNetworkAndUndoSplitsThem() {
		draw();
		assertEquals(Set.of(start, joint, end, first, second), networkChildren());

		stack.execute(new MergePathCommand(first, second, joint));
		assertEquals(Set.of(start, end, first), networkChildren());
		assertSame(start, first.getSource());
		assertSame(end, first.getTarget());
		// Still 6 points: the joint and its handles are gone, and the end node now sits at x 200
		// relative to `first`, which is at 0.
		assertEquals(6, first.getPointList().size());
		assertEquals(200, first.getPointList().getPoint(3).preciseX());
		assertEquals(1, first.getSegments().size());

		stack.undo();
		assertEquals(Set.of(start, joint, end, first, second), networkChildren());
		assertSame(joint, first.getTarget());
		assertSame(joint, second.getSource());
		// Undo moves the end point back to the joint at 100.
		assertEquals(100, first.getPointList().getPoint(3).preciseX());

		stack.redo();
		assertEquals(Set.of(start, end, first), networkChildren());
		assertSame(end, first.getTarget());
	}

	@Test
	void aPathLeavingTheJointIsTurnedToMeetTheOtherAndKeepsItsDirection() {
		draw();
		// Runs from the joint at x 100 leftward to the start: node (0,0) with handles (25,0) and
		// (-25,0), then (-100,0) with (-75,0) and (-125,0), which is 0 in absolute x.
		Path back = path(100, joint, start);
		back.setPointList(new PointList3D(new double[] { 0, 0, 25, 0, -25, 0, -100, 0, -75, 0, -125, 0 }));
		// Deleting `first` and creating `back` in one step leaves `back` and `second` both leaving
		// the joint.
		stack.execute(new CompoundCommand("redraw", new DeleteCommand(first), new CreateCommand(agent, back)));

		stack.execute(new MergePathCommand(back, second, joint));
		assertEquals(Set.of(start, end, back), networkChildren());
		assertSame(end, back.getSource());
		assertSame(start, back.getTarget());
		// Reversed, `back` now starts at the end node at x 200, and its last point at -200
		// relative lands on the start at 0.
		assertEquals(200, back.getX());
		assertEquals(-200, back.getPointList().getPoint(3).preciseX());
		assertEquals(1, back.getSegments().size());
	}
}
