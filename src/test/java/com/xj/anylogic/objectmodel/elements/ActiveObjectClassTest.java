/*
 * Checks how an agent class places added children (walls under a default ground, parameters
 * directly under the class), which change events the model reports and in what order, how the tree
 * view groups children, and that a class which has been deactivated and activated again rebuilds
 * its statecharts as commands run.
 */
package com.xj.anylogic.objectmodel.elements;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.commands.CommandStack;
import com.xj.anylogic.objectmodel.commands.CreateCommand;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.elements.graphical.markup.RectangleWall;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.EntryPoint;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import com.xj.anylogic.objectmodel.elements.options.OptionsList;
import com.xj.anylogic.objectmodel.elements.treegroups.ITreeNode;
import com.xj.anylogic.objectmodel.elements.treegroups.ParametersGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ActiveObjectClassTest {

	/**
	 * JUnit Jupiter makes a new instance for each test, so each test gets a fresh model.
	 */
	private final Model model = ModelElementFactory.createElement(Model.class);

	private ActiveObjectClass agentIn(Model model) {
		ActiveObjectClass agent = ModelElementFactory.createElement(ActiveObjectClass.class);
		agent.setName("Main");
		model.addModelElement(agent);
		return agent;
	}

	@Test
	void wallGoesToTheDefaultGroundAndParameterToTheParametersGroup() {
		ActiveObjectClass main = agentIn(model);
		List<Object> added = new ArrayList<>();
		// The listener is on the model, yet it records additions made to `main`, so child-added
		// events from `main` reach the model's listeners.
		model.addPropertyChangeListener(e -> {
			if ("Child added".equals(e.getPropertyName())) {
				added.add(e.getNewValue());
			}
		});
		// Created with `main` as context but not yet added; the additions below are what the
		// listener records.
		RectangleWall wall = ModelElementFactory.createElement(RectangleWall.class, main);
		Parameter parameter = ModelElementFactory.createElement(Parameter.class, main);

		main.addModelElement(wall);
		main.addModelElement(parameter);

		Ground ground = main.getDefaultGround();
		assertSame(ground, wall.getParent());
		assertSame(main, parameter.getParent());
		// The ground is reported just before the wall, so it is added to `main` when the wall
		// arrives.
		assertEquals(List.of(ground, wall, parameter), added);
		// Parameters are shown under a `ParametersGroup` node; `get` throws if the class has no
		// such group.
		ITreeNode parameters = Arrays.stream(main.getTreeChildren()).filter(ParametersGroup.class::isInstance).findFirst().get();
		assertArrayEquals(new ITreeNode[] { parameter }, parameters.getTreeChildren());
		assertArrayEquals(new ITreeNode[] { main }, model.getTreeChildren());
	}

	@Test
	void reactivatedClassRebuildsItsStatechartsAfterEachCommand() {
		ActiveObjectClass main = agentIn(model);
		// Deactivating and then activating again must leave the class rebuilding its statecharts
		// as commands are executed.
		main.deactivate();
		main.activate();
		CommandStack commandStack = AnylogicWorkspace.getCommandStack();

		commandStack.execute(new CreateCommand(main, ModelElementFactory.createElement(EntryPoint.class, main)));
		// One entry point gives one statechart.
		assertEquals(1, main.getStatecharts().size());
		commandStack.undo();
		// Undoing the creation removes the statechart again.
		assertTrue(main.getStatecharts().isEmpty());
	}

	@Test
	void modelAcceptsTheOptionsListsItHolds() {
		OptionsList colors = ModelElementFactory.createElement(OptionsList.class);

		assertTrue(model.acceptAsChild(colors));
		model.addModelElement(colors);
		// The options list appears in the model's tree only through its group, which is the
		// model's only tree child here because no agent was added.
		assertArrayEquals(new ITreeNode[] { model.getOptionsListGroup() }, model.getTreeChildren());
	}
}
