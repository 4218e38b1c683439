/*
 * Builds states, entry points, transitions and branches in an agent class and checks how its
 * statechart manager groups them. Elements reached from an entry point form one statechart, the
 * rest are listed as unresolved, and a state lying inside another becomes its child. Tests that
 * add elements directly call update to rebuild; edits run as commands, undo included, are followed
 * by the rebuilt result without it.
 */
package com.xj.anylogic.objectmodel.elements.graphical.statechart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.commands.CommandStack;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.commands.ElementPropertyChangeCommand;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.util.ModelUtilities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.geometry.PointList;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import com.xj.anylogic.objectmodel.elements.util.StateChartUtilities;

class StateChartManagerTest {

	private ActiveObjectClass agent;

	@BeforeEach
	void createAgentClass() {
		Model model = ModelElementFactory.createElement(Model.class);
		agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(agent);
	}

	private State state(int x, int y, int width, int height) {
		State state = ModelElementFactory.createElement(State.class, agent);
		state.setX(x);
		state.setY(y);
		state.setWidth(width);
		state.setHeight(height);
		return state;
	}

	/**
	 * Places the entry point 10 right of and 20 above the target's corner, with a 20-unit vertical
	 * line reaching down to the target's top edge.
	 */
	private EntryPoint entryPoint(State target) {
		EntryPoint entry = ModelElementFactory.createElement(EntryPoint.class, agent);
		entry.setX(target.getX() + 10);
		entry.setY(target.getY() - 20);
		entry.setPointList(new PointList(new int[] { 0, 0, 0, 20 }));
		entry.setTarget(target);
		return entry;
	}

	/**
	 * Refreshes relations and then the statecharts; elements added with addModelElement are only
	 * grouped after this runs.
	 */
	private void update() {
		agent.getStatechartManager().updateRelations();
		agent.getStatechartManager().updateStatecharts(true);
	}

	@Test
	void entryPointTwoStatesAndTransitionMakeOneStatechart() {
		State blue = state(60, 50, 80, 30);
		State red = state(60, 120, 80, 30);
		EntryPoint entry = entryPoint(blue);
		Transition transition = ModelElementFactory.createElement(Transition.class, agent);
		transition.setX(120);
		transition.setY(80);
		// The transition runs 40 down from (120,80): blue at y 50 with height 30 ends at 80, and
		// red starts at 120.
		transition.setPointList(new PointList(new int[] { 0, 0, 0, 40 }));
		transition.setSource(blue);
		transition.setTarget(red);
		for (AbstractStateChartElement element : List.of(blue, red, entry, transition)) {
			agent.addModelElement(element);
		}
		update();

		assertEquals(1, agent.getStatecharts().size());
		Statechart chart = agent.getStatecharts().get(0);
		assertSame(entry, chart.getEntryPoint());
		assertEquals(Set.of(entry, blue, red, transition), new HashSet<>(chart.getElements()));
		assertSame(chart, red.getStatechart());
		assertTrue(agent.getUnresolvedStateChartElements().isEmpty());

		// A distant state linked to nothing stays unresolved, has no statechart and does not start
		// a second chart.
		State lost = state(300, 300, 80, 30);
		agent.addModelElement(lost);
		update();
		assertEquals(List.of(lost), agent.getUnresolvedStateChartElements());
		assertNull(lost.getStatechart());
		assertEquals(1, agent.getStatecharts().size());
	}

	@Test
	void theTreeListsStatechartsThenUnresolvedElementsAndAnExcludedEntryPointExcludesItsChart() {
		State first = state(0, 0, 80, 30);
		State lost = state(300, 300, 80, 30);
		EntryPoint entry = entryPoint(first);
		for (AbstractStateChartElement element : List.of(first, lost, entry)) {
			agent.addModelElement(element);
		}
		update();
		// The group lists each statechart first and then one node holding the unresolved elements.
		ITreeNode[] groups = agent.getStatechartsGroup().getTreeChildren();
		assertEquals(2, groups.length);
		assertSame(agent.getStatecharts().get(0), groups[0]);
		assertArrayEquals(new ITreeNode[] { lost }, groups[1].getTreeChildren());
		assertSame(agent.getStatechartsGroup(), agent.getStatecharts().get(0).getTreeParent());

		// Excluding the entry point from the build makes the states of its statechart ignored,
		// while the unresolved state is not affected.
		entry.setExcludeFromBuild(true);
		assertTrue(ModelUtilities.isIgnored(first));
		assertFalse(ModelUtilities.isIgnored(lost));
	}

	@Test
	void commandsRebuildStatechartsAndNestedStatesFollowTheirParent() {
		CommandStack stack = AnylogicWorkspace.getCommandStack();
		State outer = state(0, 0, 200, 200);
		State inner = state(50, 50, 40, 30);
		stack.execute(new CreateCommand(agent, outer));
		stack.execute(new CreateCommand(agent, inner));
		// With no entry point both states stay unresolved, in creation order.
		assertEquals(List.of(outer, inner), agent.getUnresolvedStateChartElements());

		EntryPoint entry = entryPoint(outer);
		stack.execute(new CreateCommand(agent, entry));
		// inner spans x 50 to 90 and y 50 to 80, wholly within outer's 0 to 200, so it becomes
		// outer's child and joins its statechart.
		assertSame(outer, inner.getParentState());
		assertEquals(1, agent.getStatecharts().size());
		assertSame(agent.getStatecharts().get(0), inner.getStatechart());
		assertTrue(agent.getUnresolvedStateChartElements().isEmpty());

		// Moving inner to x 250 puts it outside outer's 0 to 200, so it loses its parent and
		// becomes unresolved; undo moves it back inside.
		stack.execute(new ElementPropertyChangeCommand(inner, "x", 250.0));
		assertNull(inner.getParentState());
		assertEquals(List.of(inner), agent.getUnresolvedStateChartElements());
		stack.undo();
		assertSame(outer, inner.getParentState());

		// The second undo removes the entry point, so the statechart goes away and both states
		// become unresolved again.
		stack.undo();
		assertTrue(agent.getStatecharts().isEmpty());
		assertEquals(List.of(outer, inner), agent.getUnresolvedStateChartElements());
	}

	@Test
	void initialPointerIntoALoopOfBranchesIsCheckedWithoutEndlessRecursion() {
		State outer = state(0, 0, 300, 300);
		Branch b1 = ModelElementFactory.createElement(Branch.class, agent);
		Branch b2 = ModelElementFactory.createElement(Branch.class, agent);
		Branch b3 = ModelElementFactory.createElement(Branch.class, agent);
		InitialStatePointer isp = ModelElementFactory.createElement(InitialStatePointer.class, agent);
		Transition t1 = ModelElementFactory.createElement(Transition.class, agent);
		Transition t2 = ModelElementFactory.createElement(Transition.class, agent);
		Transition t3 = ModelElementFactory.createElement(Transition.class, agent);
		for (AbstractStateChartElement element : List.of(outer, b1, b2, b3, isp, t1, t2, t3)) {
			agent.addModelElement(element);
		}
		for (Branch b : List.of(b1, b2, b3)) {
			b.setParentState(outer);
		}
		isp.setTarget(b1);
		t1.setSource(b1);
		t1.setTarget(b2);
		t2.setSource(b2);
		t2.setTarget(b3);
		t3.setSource(b3);
		// t3 leads back to b2, so b2 and b3 form a cycle; validateISP must still return, and gives
		// null here.
		t3.setTarget(b2);
		assertNull(StateChartUtilities.validateISP(isp, outer));
	}
}
