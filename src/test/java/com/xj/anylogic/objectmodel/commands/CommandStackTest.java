/*
 * Checks the shared command stack: execute, undo and redo, dirty tracking against the point where
 * it was last flushed, the undo limit, and commands that create, delete, move or re-parent
 * elements and change properties. The stack is obtained statically and outlives each test, so
 * `setUp` clears it and restores the limit before each test, and builds a fresh model and `main`.
 * The `create` helper runs a `CreateCommand`, making each created element one undoable step.
 */
package com.xj.anylogic.objectmodel.commands;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.xj.anylogic.diagram.ModelElementFactory;
import com.xj.anylogic.objectmodel.commands.services.SetNumberOfServicesCommand;
import com.xj.anylogic.objectmodel.elements.ActiveObjectClass;
import com.xj.anylogic.objectmodel.elements.AnylogicWorkspace;
import com.xj.anylogic.objectmodel.elements.Model;
import com.xj.anylogic.objectmodel.elements.graphical.markup.Ground;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.RectangleArea;
import com.xj.anylogic.objectmodel.elements.graphical.markup.pedestrian.ServiceWithLine;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Group;
import com.xj.anylogic.objectmodel.elements.graphical.shapes.Rectangle;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.State;
import com.xj.anylogic.objectmodel.elements.graphical.statechart.Transition;
import com.xj.anylogic.objectmodel.elements.graphical.variables.EditorControlEnum;
import com.xj.anylogic.objectmodel.elements.graphical.variables.Parameter;
import java.util.List;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.BarChart;
import com.xj.anylogic.objectmodel.elements.graphical.analysis.charts.expression.DataItem;

public class CommandStackTest {

	/**
	 * The same stack serves every test and other test classes; any history they leave is removed
	 * by `flush` in `setUp`.
	 */
	private final CommandStack stack = AnylogicWorkspace.getCommandStack();
	private ActiveObjectClass main;

	@BeforeEach
	public void setUp() {
		// Clears the history and marks the current state as clean; `isDirty` is measured against
		// this point.
		stack.flush();
		// Reset because one test lowers the limit to 2.
		stack.setUndoLimit(20);
		Model model = ModelElementFactory.createElement(Model.class);
		main = ModelElementFactory.createElement(ActiveObjectClass.class);
		model.addModelElement(main);
	}

	/**
	 * The element is created with `main` as its context, then added through a command so that undo
	 * removes it.
	 */
	private <T extends com.xj.anylogic.objectmodel.elements.AbstractModelElement> T create(Class<T> kind) {
		T element = ModelElementFactory.createElement(kind, main);
		stack.execute(new CreateCommand(main, element));
		return element;
	}

	@Test
	public void parameterTypeChangeAlsoChangesItsEditorControlAndOneUndoRestoresBoth() {
		Parameter parameter = create(Parameter.class);
		// Flushing after the creation makes the type change the only undoable step and sets the
		// clean point just before it.
		stack.flush();
		// One command changes the type and also switches the editor control to a check box.
		stack.execute(PropertyChangeCommandFactory.createCommand(new StructuredSelection(parameter), "Type", "boolean"));
		assertEquals("boolean", parameter.getType());
		assertEquals(EditorControlEnum.CHECK_BOX, parameter.getParamEditor().getEditorContolType());
		assertTrue(stack.isDirty());
		// A single undo restores both the type and the editor control, so both changes form one
		// step.
		stack.undo();
		assertEquals("double", parameter.getType());
		assertEquals(EditorControlEnum.TEXT_BOX, parameter.getParamEditor().getEditorContolType());
		// Back at the flush point, so the stack is clean again.
		assertFalse(stack.isDirty());
		stack.redo();
		assertEquals(EditorControlEnum.CHECK_BOX, parameter.getParamEditor().getEditorContolType());
	}

	@Test
	public void deletingAConnectedStateDetachesItsTransitionsAndUndoBringsThemBack() {
		State a = create(State.class), b = create(State.class);
		Transition in = create(Transition.class), out = create(Transition.class);
		in.setSource(a);
		in.setTarget(b);
		out.setSource(b);
		out.setTarget(a);
		// Deleting `b` clears the end of each transition that pointed at it.
		stack.execute(new DeleteCommand(b));
		assertFalse(main.getChildren().contains(b));
		assertNull(in.getTarget());
		assertNull(out.getSource());
		// Undo puts `b` back into `main` and re-attaches both transition ends.
		stack.undo();
		assertTrue(main.getChildren().contains(b));
		assertSame(b, in.getTarget());
		assertSame(b, out.getSource());
	}

	@Test
	public void undoLimitDropsTheOldestCommandsAndWithThemTheCleanState() {
		// With a limit of 2, the three creations leave only the last two on the stack.
		stack.setUndoLimit(2);
		Rectangle first = create(Rectangle.class), second = create(Rectangle.class), third = create(Rectangle.class);
		assertEquals(2, stack.getCommands().length);
		stack.undo();
		stack.undo();
		// The creation of `first` was dropped from history, so it cannot be undone and `first`
		// stays.
		assertFalse(stack.canUndo());
		assertTrue(main.getChildren().contains(first));
		assertFalse(main.getChildren().contains(second) || main.getChildren().contains(third));
		// The clean point set by the flush lay before the dropped command, so no reachable state
		// is clean any more.
		assertTrue(stack.isDirty());
		stack.redo();
		// Executing a new command after the redo discards the rest of the redo history.
		stack.execute(new DeleteCommand(first));
		assertFalse(stack.canRedo());
	}

	@Test
	public void moveCommandsUndoToTheFormerTree() {
		RectangleArea area = create(RectangleArea.class);
		Ground ground = area.getGround();
		// A null target ground makes the command create a new ground, exposed as `getNewGround`,
		// and add it to `main`.
		ChangeGroundCommand changeGround = new ChangeGroundCommand(new StructuredSelection(area), null);
		stack.execute(changeGround);
		assertSame(changeGround.getNewGround(), area.getGround());
		assertTrue(main.getChildren().contains(changeGround.getNewGround()));
		// Undo returns the area to its old ground and removes the ground the command made.
		stack.undo();
		assertSame(ground, area.getGround());
		assertFalse(main.getChildren().contains(changeGround.getNewGround()));

		Group group = create(Group.class);
		Rectangle rectangle = create(Rectangle.class);
		stack.execute(new ChangeParentCommand(rectangle, group));
		assertSame(group, rectangle.getParent());
		stack.undo();
		assertSame(main, rectangle.getParent());

		ServiceWithLine service = create(ServiceWithLine.class);
		int services = service.getNumberOfServices();
		// The count is raised by 2 from whatever the element starts with, so the check does not
		// depend on its default.
		stack.execute(new SetNumberOfServicesCommand(new StructuredSelection(service), services + 2));
		assertEquals(services + 2, service.getNumberOfServices());
		stack.undo();
		assertEquals(services, service.getNumberOfServices());
	}

	@Test
	public void movingNeighboursToANewGroundAndUndoingKeepsTheirOrder() {
		RectangleArea a = create(RectangleArea.class), b = create(RectangleArea.class), c = create(RectangleArea.class);
		Ground ground = a.getGround();
		// `a` and `b` move together; undo must put them back before `c` in their old order rather
		// than append them.
		stack.execute(new ChangeGroundCommand(new StructuredSelection(new Object[] { a, b }), null));
		stack.undo();
		assertEquals(List.of(a, b, c), List.copyOf(ground.getChildren()));
	}

	@Test
	public void dataItemCreatedInAChartHasTheChartAsParent() {
		BarChart chart = create(BarChart.class);
		DataItem item = new DataItem("item", "0", 0);
		// The chart, not `main`, is the container, so the item becomes one of the chart's data
		// items with the chart as its parent.
		stack.execute(new CreateCommand(chart, item));
		assertSame(chart, item.getParent());
		assertTrue(chart.getDataItems().contains(item));
	}
}
