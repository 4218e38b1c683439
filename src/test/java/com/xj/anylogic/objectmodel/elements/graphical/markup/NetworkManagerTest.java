/*
 * Draws point nodes and paths in an agent class through the workspace CommandStack and checks how
 * they are grouped into one network. A fake joint between two bidirectional paths is merged away
 * so one path runs from start to end, while a fake joint between a one-way and a two-way path
 * stays. Deleting, undoing and redoing a path move nodes out of and back into the network, checked
 * through the agent's networks and markups.
 */
package com.xj.anylogic.objectmodel.elements.graphical.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.commands.CommandStack;
import com.xj.anylogic.objectmodel.commands.CompoundCommand;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.DeleteCommand;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.geometry3d.PointList3D;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetworkManagerTest {

	/**
	 * Commands run on the workspace stack, so undo and redo act on what was executed there last.
	 */
	private final CommandStack stack = AnylogicWorkspace.getCommandStack();
	private ActiveObjectClass agent;
	private PointNode start, joint, end;
	private Path first, second;

	@BeforeEach
	void createAgentClass() {
		Model model = ModelElementFactory.createElement(Model.class);
		agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(agent);
	}

	private PointNode node(double x) {
		PointNode node = ModelElementFactory.createElement(PointNode.class, agent);
		node.setX(x);
		return node;
	}

	private Path path(double x, PointNode source, PointNode target) {
		Path path = ModelElementFactory.createElement(Path.class, agent);
		path.setX(x);
		// Each path gets the same point list, placed by its own x.
		path.setPointList(new PointList3D(new double[] { 0, 0, -25, 0, 25, 0, 100, 0, 75, 0, 125, 0 }));
		path.setSource(source);
		path.setTarget(target);
		return path;
	}

	// two straight paths drawn from (0,0) through the joint (100,0) to (200,0)
	private void draw(boolean fakeJoint, boolean secondBidirectional) {
		start = node(0);
		joint = node(100);
		joint.setFakeNode(fakeJoint);
		end = node(200);
		first = path(0, start, joint);
		second = path(100, joint, end);
		second.setBidirectional(secondBidirectional);
		// All five elements are created in one compound command, so a single undo takes them all
		// back.
		stack.execute(new CompoundCommand("draw", new CreateCommand(agent, start), new CreateCommand(agent, joint),
				new CreateCommand(agent, end), new CreateCommand(agent, first), new CreateCommand(agent, second)));
	}

	private Set<Object> networkChildren() {
		// Fails unless exactly one network exists, then returns its children as a set so their
		// order does not matter.
		assertEquals(1, agent.getNetworks().size());
		return new HashSet<>(agent.getNetworks().iterator().next().getChildren());
	}

	@Test
	void aFakeJointIsMergedAwayWhenBothPathsAreBidirectional() {
		draw(true, true);
		assertEquals(Set.of(start, end, first), networkChildren());
		// After the merge the first path ends at end itself, and neither joint nor second remains
		// in the network.
		assertSame(end, first.getTarget());
	}

	@Test
	void aFakeJointBetweenAOneWayAndATwoWayPathStays() {
		draw(true, false);
		assertEquals(Set.of(start, joint, end, first, second), networkChildren());
	}

	@Test
	void deletingAPathLeavesItsLoneNodeOutsideTheNetworkAndUndoRegroupsThem() {
		draw(false, true);
		stack.execute(new DeleteCommand(second));
		assertEquals(Set.of(start, joint, first), networkChildren());
		// end, now attached to no path, goes back to the agent as a plain child.
		assertSame(agent, end.getParent());

		stack.undo();
		assertEquals(Set.of(start, joint, end, first, second), networkChildren());
		// Undo puts end back into the network, so no point node is left among the agent's markups.
		assertTrue(agent.getMarkups().stream().noneMatch(m -> m instanceof PointNode));
	}

	@Test
	void undoOfAPathDrawnBetweenTwoNodesUngroupsThemAndRedoGroupsThemAgain() {
		for (boolean compound : new boolean[] { false, true }) {
			// Each round starts from a fresh agent class, so the plain and the compound command
			// cases begin from the same state.
			createAgentClass();
			start = node(0);
			end = node(200);
			agent.addModelElement(start);
			agent.addModelElement(end);
			first = path(0, start, end);
			CreateCommand drawing = new CreateCommand(agent, first);
			stack.execute(compound ? new CompoundCommand("draw", drawing) : drawing);
			assertEquals(Set.of(start, end, first), networkChildren());

			// Undoing the only path breaks up the network and returns both nodes to the agent's
			// markups.
			stack.undo();
			assertTrue(agent.getNetworks().isEmpty());
			assertEquals(Set.of(start, end), new HashSet<>(agent.getMarkups()));

			stack.redo();
			assertEquals(Set.of(start, end, first), networkChildren());
			PointNode far = node(300);
			second = path(200, end, far);
			// A further path from end to a new node extends the same network instead of making a
			// second one.
			stack.execute(new CompoundCommand("draw", new CreateCommand(agent, far), new CreateCommand(agent, second)));
			assertEquals(Set.of(start, end, far, first, second), networkChildren());
		}
	}
}
